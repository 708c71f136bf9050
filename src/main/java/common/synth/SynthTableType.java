/*
 * Lists the five kinds of table, whose toString gives a readable label, so a constant shown as
 * text reads as its label.
 */
package common.synth;

/**
 * What a table shows.
 */
public enum SynthTableType {
	ALL_DATA_TABLE("All Data"),
	PATCH_ALL_BANKS_TABLE("All Patch Banks"),
	SEQUENCE_ALL_BANKS_TABLE("All Sequence Banks"),
	PATCH_BANK_TABLE("Patch Bank"),
	SEQUENCE_BANK_TABLE("Sequence Bank");

	private final String label;

	SynthTableType(String label) {
		this.label = label;
	}

	@Override
	public String toString() {
		return label;
	}
}

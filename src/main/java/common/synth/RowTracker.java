package common.synth;

/**
 * Tracks the row that a drag would drop on, for the table to paint; -1 for none.
 */
public final class RowTracker {
	private int row = -1;

	public int getRow() {
		return row;
	}

	public void setRow(int row) {
		this.row = row;
	}
}

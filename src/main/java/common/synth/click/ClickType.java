package common.synth.click;

/**
 * The kind of a click on a table row.
 */
public enum ClickType {
	PRIMARY
}

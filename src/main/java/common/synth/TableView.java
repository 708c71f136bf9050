package common.synth;

/**
 * A view that shows one table of a synth window.
 */
public interface TableView {
	/**
	 * The table shown.
	 */
	talneRa.table.TableFrame getTable();

	/**
	 * End a cell edit in progress, keeping what was typed.
	 */
	void mark();
}

/*
 * Presents a tree model of synth items as a Swing table. Subclasses map rows to Nodes, and the
 * fire methods turn changes to items into row-update events. Name edits go through the undo
 * support, and the tree model is told about each change.
 */
package common.synth;

import javax.swing.table.AbstractTableModel;
import javax.swing.undo.UndoableEditSupport;

import common.undo.ItemEdit;
import talneRa.MuseSynth;

/**
 * Table model for a table of synth items. Uses a synth tree model as its source
 * and defines how to display rows and handle editing.
 */
public abstract class ItemTableModel extends AbstractTableModel {
	// A TreeModel that supplies the data behind this tableModel
	private TreeModel source;

	private UndoableEditSupport undoSupport;

	/**
	 * Create an ItemTableModel on the given source.
	 */
	public ItemTableModel(MuseSynth source, UndoableEditSupport undoSupport) {
		this.source = source;
		this.undoSupport = undoSupport;
	}

	public final void fireItemsUpdated(Node[] items) {
		// Assumes items is non-empty and ordered by row, because its first and last entries bound
		// the range that is updated.
		int firstRow = items[0].getRow();
		int lastRow = items[items.length - 1].getRow();
		fireTableRowsUpdated(firstRow, lastRow);
	}

	public final void fireRangeUpdated(Node firstItem, Node lastItem) {
		fireTableRowsUpdated(firstItem.getRow(), lastItem.getRow());
	}

	public final void fireItemUpdated(Node item) {
		int row = item.getRow();
		fireTableRowsUpdated(row, row);
	}

	public final TreeModel getSource() {
		return source;
	}

	public abstract SynthTableType getTableType();

	public abstract int findNextRow(int row);

	public abstract void setTableType(SynthTableType type);

	public abstract Node getItem(int row);

	protected final void setItemName(int row, String itemName) {
		Node item = getItem(row);
		int maxNameLength = item.getMaxNameLength();
		// A name longer than the item allows is cut short, so with a limit of 8, Lead Synth
		// becomes Lead Syn.
		if (itemName.length() > maxNameLength) {
			itemName = itemName.substring(0, maxNameLength);
		}

		if (!item.getName().equals(itemName)) {
			// do undoable edit.
			ItemEdit edit = new ItemEdit(item, itemName, item.getEditContext());
			// redo applies the new name before the edit is posted, so the undo history only holds
			// edits that are already in effect; an unchanged name posts nothing.
			edit.redo();
			undoSupport.postEdit(edit);
			source.nodeChanged(item);
		}
	}

	public final void setSource(TreeModel source) {
		// The table unregisters from the old model before it registers with the new one, so the
		// old model no longer notifies this table.
		this.source.removeTableModel(this);
		this.source = source;
		this.source.addTableModel(this);
	}
}

/*
 * Moves synth items out of and into an ItemTable, either by drag or by cut, copy and paste, and
 * keeps the transferred Nodes in ClipboardUtil. exportAsDrag records where a drag started.
 * createTransferable then stores the selection and shows a drag image. exportDone clears the start
 * point and sets the cut label for a cut that is not a drag. importData hands the data to the
 * table together with the stored drop action.
 */
package common.synth;

import common.ClipboardUtil;
import common.MainWindow;

import java.awt.Component;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.TransferHandler;

/**
 * Handles drag and paste transfers of data represented by a synth item in a
 * JTable.
 */
public abstract class ItemTransferHandler extends TransferHandler {
	private ItemTable table; // The table we are setting a transfer handler for
	private Component parentComponent; // The parent of this component.
	private Point dragStartPoint = null; // The place a drag started
	private Point dragCurrentPoint = null; // The place a drag is at now
	private int dropAction = NONE; // The drop action

	public ItemTransferHandler(Component parent, ItemTable table) {
		parentComponent = parent;
		this.table = table;
	}

	// Is this flavour acceptable (e.g. a TreeNode from a tree or a cut/copied
	// tableItem)
	protected abstract boolean isAcceptable(DataFlavor flavor);

	/**
	 * Return true if importing the specified set of dataFlavours is supported.
	 * Here we ask if a copied table item is importable OR if a native drag is on
	 */
	@Override
	public boolean canImport(JComponent comp, DataFlavor[] flavors) {
		// If no flavours then cannot import
		if (flavors == null || flavors.length == 0)
			return false;

		// Can we import anyone of the flavors ?
		for (DataFlavor flavor : flavors) {
			// During a drag, each offered flavour is checked with isAcceptable; otherwise the
			// table decides whether a copy of the first flavour may be placed at the selected row.
			if (ClipboardUtil.isDragging()) {
				if (isAcceptable(flavor))
					return true;
			} else {
				if (table.isDropAllowed(flavors[0], table.getSelectedRow(),
						TransferHandler.COPY))
					return true;
			}
		}

		return false;
	}

	// Get the selected node (may be null)
	protected abstract Node getSelectedItem();

	/**
	 * Return a transferable holding the selected row or rows of the table.
	 */
	@Override
	public Transferable createTransferable(JComponent comp) {
		Transferable transferable;

		// The selected Node itself serves as the Transferable; when nothing is selected, null is
		// returned and no transfer starts.
		if ((transferable = getSelectedItem()) != null) {
			int itemRow;
			// A single row is stored as it is, while several rows are stored as one MultipleNode
			// whose top row positions the drag image.
			if (table.getSelectedRowCount() == 1) {
				ClipboardUtil.setSingleContents(transferable, table.getItemModel().getSource());
				itemRow = ((Node) transferable).getRow();
			} else {
				// Multiple rows may only be dragged on objects that support it
				Node selection = table.getItemAt(table.getSelectedRow());
				if (!selection.supportsMultipleDrag()) {
					JOptionPane.showMessageDialog(parentComponent,
							"Multiple Drag not supported on this type of object",
							MainWindow.getApplicationTitle(),
							JOptionPane.ERROR_MESSAGE);
					ClipboardUtil.endDrag();
					return null;
				}
				ClipboardUtil.setMultipleContents(transferable, table.getItemModel().getSource(), 
						table.getSelectedRowCount());

				// Reads back the MultipleNode that setMultipleContents just stored, so this line
				// depends on that call coming first.
				itemRow = ClipboardUtil.getContents().getTopRow();
			}
			// Only a mouse drag (not a keyboard or menu cut/copy) shows the
			// drag image.
			if (dragStartPoint != null) {
				// The image is tall enough for the whole selection; for example, 3 rows of 16
				// pixels give 48.
				ClipboardUtil.showDragImage(transferable.toString(), itemRow,
						table.getRowHeight() * table.getSelectedRowCount());
			}
		}

		return transferable;
	}

	/**
	 * Records where a drag started and the drop action before starting the drag.
	 */
	@Override
	public void exportAsDrag(JComponent comp, InputEvent e, int dropAction) {
		dragStartPoint = ((MouseEvent) e).getPoint();
		this.dropAction = dropAction;
		// Prevent the underlying image from showing so we can paint own drag frames.
		setDragImage(new BufferedImage(1,1, BufferedImage.TYPE_3BYTE_BGR));
		super.exportAsDrag(comp, e, dropAction);
		// The ClipboardUtil drag flag is raised only after the Swing drag has been set up;
		// canImport and importData read that flag to tell a drag from a paste.
		ClipboardUtil.startDrag();

	}

	/**
	 * This notifies the transfer handler that the copy or move or whatever was done.
	 */
	@Override
	protected void exportDone(JComponent source, Transferable data, int action) {
		// Clearing the start point stops a later keyboard cut or copy from showing a drag image.
		dragStartPoint = null;
		// Only a MOVE outside a drag counts as a cut. One row of type Voice gives cut Voice, and
		// several rows give cut Voices.
		if (!ClipboardUtil.isDragging() && action == MOVE) {
			Node item = table.getItemAt(table.getSelectedRow());
			String text = "cut " + item.getTypeName();
			// If this was a multiple selection make text read cut items.
			if (table.getSelectedRowCount() > 1)
				text += "s";

			setCutLabel(text);
		}
	}

	protected abstract void setCutLabel(String text);

	@Override
    public int getSourceActions(JComponent comp) {
	    return COPY_OR_MOVE;
	}

	/**
	 * Import the clipboard data, either from a drag or from a paste.
	 */
	@Override
    public boolean importData(JComponent comp, Transferable t) {
		ClipboardUtil.setDropTable(table);

		// Handle a drag
		if (ClipboardUtil.isDragging()) {
			// During a drag the data is imported without the canPaste check.
			table.importTransferable(t, dropAction);
			return true;
		}

		// Handle copy and paste
		if (table.canPaste()) {
			table.importTransferable(t, dropAction);
			return true;
		}

		// At least tell the user what was on the clipboard.
		JOptionPane.showMessageDialog(table, "Cannot paste clipboard contents (" + ClipboardUtil.getContents() + ") at this location", "Paste Error",
				JOptionPane.ERROR_MESSAGE);

		return false;
	}

	/**
	 * The table calls this with the current drop action when a drag enters it or the action
	 * changes; importData passes the stored value on to importTransferable.
	 */
	public final void setDropAction(int action) {
		dropAction = action;
	}
}

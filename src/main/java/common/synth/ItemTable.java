/*
 * Base Swing table for showing and editing synth items. It connects an ItemTableModel, an
 * ItemTransferHandler and keyboard actions so that cut, copy, paste, insert, delete, initialise
 * and drag-and-drop all run through undoable edits. The table listens to itself as both drag
 * source and drop target. dragEnter starts a repeating timer, and dragDropEnd sets dragEnded;
 * DragTimerListener sees that flag on its next tick, clears the drag contents and stops the timer.
 * Subclasses supply the item lookup, the drop rules, the feedback painting and the concrete
 * actions.
 */
package common.synth;

import common.AppLog;
import common.ClipboardActions;
import common.ClipboardUtil;
import common.License;
import common.MainWindow;
import common.Resources;
import common.SearchActions;
import common.synth.click.ClickType;

import java.awt.Color;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.Autoscroll;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.TooManyListenersException;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.Timer;
import javax.swing.TransferHandler;
import javax.swing.undo.UndoableEditSupport;

import talneRa.table.DeleteActionFactory;
import talneRa.table.InitialiseActionFactory;
import talneRa.table.InsertActionFactory;
import talneRa.table.ItemTableModelFactory;
import talneRa.table.TransferHandlerFactory;

public abstract class ItemTable extends JTable implements ClipboardActions, SearchActions, Autoscroll,
		DragSourceListener, DropTargetListener, MouseListener {
	/**
	 * CompoundEditTask reaches itemModel and undoSupport directly and posts each significant
	 * compound edit to undoSupport.
	 */
	public ItemTableModel itemModel;
	public UndoableEditSupport undoSupport;

	/**
	 * Gives actions the MainWindow that runs CompoundEditTask and refreshes the display, so it
	 * must be non-null before any ItemAction runs.
	 */
	public Resources resources = null;

	// Row tracker
	protected RowTracker rowTracker;

	// Controls the transfer of data in and out of the table
	private ItemTransferHandler transferHandler = null;

	protected Timer dragTimer; // A timer that clears up after a drag
										// has ended.

	// Set when a drag has ended; checked by the drag timer.
	boolean dragEnded;

	public ItemTable(ItemTableModelFactory model, UndoableEditSupport undoSupport, FocusListener focusListener, Resources res) {
		resources = res;

		itemModel = model;
		setModel(itemModel);
		// Multiple interval selection lets separate rows be picked at the same time, which the
		// multi-row transfer path and ItemAction rely on.
		setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		this.undoSupport = undoSupport;

		addMouseListener(new TableMouseListener(this));
		getTableHeader().addMouseListener(new HeaderMouseListener(this));
		addFocusListener(focusListener);

		// create the row tracker.
		rowTracker = new RowTracker();

		// The handler is created and installed before drag is enabled, so the very first drag
		// already uses it.
		transferHandler = createTransferHandler();
		setTransferHandler(transferHandler);
		setDragEnabled(true);

		try {
			// getDropTarget returns the drop target that setTransferHandler installed, so this
			// call must come after it.
			getDropTarget().addDropTargetListener(this);
			DragSource.getDefaultDragSource().addDragSourceListener(this);
		} catch (TooManyListenersException e) {
			// A refused listener is only logged, and the table keeps working without those
			// callbacks.
			AppLog.logException("Application Error", e);
		}

		// Timer that checks every 2 seconds whether a drag has ended.
		dragTimer = new Timer(2000, new DragTimerListener(this));
		// The timer keeps firing until DragTimerListener stops it, and it is started only in
		// dragEnter.
		dragTimer.setRepeats(true);

		// Here we 'override' the keyboard actions that the table has defaulted to.
		// We then
		// re-direct the keystrokes to our handlers so we can have undo/redo.
		InputMap im = getInputMap();
		ActionMap am = getActionMap();

		// Register the (swing) actions used to cut/copy & paste items
		am.put(TransferHandler.getCutAction().getValue(Action.NAME), TransferHandler.getCutAction());
		// Each action is registered under its own name, which lets the table's standard cut, copy
		// and paste key bindings reach the transfer handler.
		am.put(TransferHandler.getCopyAction().getValue(Action.NAME), TransferHandler.getCopyAction());
		am.put(TransferHandler.getPasteAction().getValue(Action.NAME), TransferHandler.getPasteAction());

		// Replace the insert key handler with one that lets us do undo/redo
		KeyStroke insertStroke = KeyStroke.getKeyStroke(KeyEvent.VK_INSERT, 0);

		im.put(insertStroke, "insert");
		am.put("insert", createInsertAction());

		// Replace the delete key handler with one that lets us do undo/redo
		KeyStroke deleteStroke = KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0);
		im.put(deleteStroke, "delete");
		am.put("delete", createDeleteAction());

		// Replace the initialise key handler with one that lets us do undo/redo
		KeyStroke f5KeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0);
		im.put(f5KeyStroke, "initialise");
		am.put("initialise", createInitialiseAction());

		if (SynthConstants.checkLicense)
			License.check();

		// Stops any cell edit when focus leaves the table.
		putClientProperty("terminateEditOnFocusLost", true);
		setGridColor(Color.GRAY);

		// The table is also its own MouseListener, next to the TableMouseListener added above, so
		// mouseClicked receives double clicks.
		addMouseListener(this);
	}

	@Override
	public void autoscroll(Point cursorLocation) {
		int firstRow;

		// If there is no row under the cursor we are done.
		firstRow = rowAtPoint(cursorLocation);
		if (firstRow < 0) {
			return;
		}

		Rectangle vis = getBounds();
		Rectangle viewRect = getParent().getBounds();
		// cursorLoc is the cursor's distance from the top of the visible area. If the table is
		// scrolled down by 200 pixels, vis.y is -200; with the parent at y 0, a cursor at table y
		// 210 gives 10, which falls in the 12 pixel band and scrolls up one row.
		int cursorLoc = (vis.y - viewRect.y) + cursorLocation.y;

		if (cursorLoc <= 12) {
			// Row 0 has no row above it, so the upper band does nothing there.
			if (firstRow > 0) {
				firstRow = firstRow - 1;
				scrollToRow(firstRow);
			}
		} else if (vis.y + cursorLocation.y >= viewRect.height - 12) {
			// The lower band is the last 12 pixels of the parent's height. With a height of 300
			// and vis.y of -200, a cursor at table y 490 gives 290, which is at least 288, so the
			// table scrolls down one row.
			if (firstRow < getRowCount() - 1) {
				firstRow = firstRow + 1;
				scrollToRow(firstRow);
			}
		}
	}

	@Override
	public boolean canCut() {
		if (getSelectedRowCount() == 0)
			return false;
		return true;
	}

	@Override
	public boolean canCopy() {
		if (getSelectedRowCount() == 0)
			return false;
		return true;
	}

	@Override
	public final boolean canPaste() {
		// Paste is offered exactly when the handler would import the current system clipboard
		// flavours at the selected row; an empty clipboard has no contents.
		Transferable contents = Toolkit.getDefaultToolkit().getSystemClipboard().getContents(null);
		return contents != null && getTransferHandler().canImport(this, contents.getTransferDataFlavors());
	}

	// Is the drop of this flavour (data type) allowed here ?
	// We also need the insertion point and type of thing that we want to drop to
	// work out
	// this information
	protected abstract boolean isDropAllowed(DataFlavor flavor, int insertPos, int action);

	protected abstract void handlePress(MouseEvent e);

	/**
	 * Return the right-click popup menu for this table.
	 */
	public abstract JPopupMenu createPopupMenu(MouseEvent e);

	// Create a transfer handler to handle data transfer in and out of the table
	protected abstract TransferHandlerFactory createTransferHandler();

	@Override
    public void dragDropEnd(DragSourceDropEvent dsde) {
		// DragTimerListener sees this on its next tick, at most two seconds later, and then clears
		// the drag contents.
		dragEnded = true;
	}

	@Override
    public void dragEnter(DragSourceDragEvent dsde) {
		dragEnded = false;
	}

	@Override
    public void dragEnter(DropTargetDragEvent dtde) {
		// Stores the current drop action in the handler so that importData can use it.
		transferHandler.setDropAction(dtde.getDropAction());
		ClipboardUtil.setRowHeight(getRowHeight());
		dragEnded = false; // Will be reset after the autoscroll has ended
							// or a drag ending has been noticed
		dragTimer.start();
	}

	@Override
    public void dragExit(DragSourceEvent dse) {
	}

	@Override
    public void dragExit(DropTargetEvent dse) {
		// Repaints to remove any drop feedback that was drawn during dragOver.
		repaint();
	}

	@Override
    public void dragOver(DragSourceDragEvent dsde) {
	}

	@Override
    public void dragOver(DropTargetDragEvent dtde) {
		int row = rowAtPoint(dtde.getLocation());
		// Only the first offered flavour is tested, against the row under the cursor; that row is
		// -1 when the cursor is below the last row.
		boolean dropOK = isDropAllowed(dtde.getCurrentDataFlavors()[0], row, dtde.getDropAction());

		// only update if mouse has moved to prevent the ghost flickering
		if (!dtde.getLocation().equals(ClipboardUtil.getLastDragPoint())) {
			updateDropFeedback(dtde, row, dropOK);
		}

		// Update the valid drop animation
		if (dropOK)
			dtde.acceptDrag(dtde.getDropAction());
		else
			dtde.rejectDrag();
	}

	/**
	 * Left empty because the Swing transfer handler carries out the drop through importData.
	 */
	@Override
    public void drop(DropTargetDropEvent dtde) {
	}

	@Override
    public void dropActionChanged(DragSourceDragEvent dsde) {
	}

	@Override
    public void dropActionChanged(DropTargetDragEvent dtde) {
		// Update the drop action so things are done right in th import data
		transferHandler.setDropAction(dtde.getDropAction());
	}

	@Override
	public final boolean findNext() {
		// findNextRow receives the selected row and gives the next matching row, with -1 meaning
		// no match. If nothing matches from the selection, the search is repeated with -1 before
		// failure is reported.
		int row = itemModel.findNextRow(super.getSelectedRow());
		if (row != -1) {
			changeSelection(row, 0, false, false);
			scrollToRow(row);
			return true;
		} else {
			if ((row = itemModel.findNextRow(-1)) != -1) {
				changeSelection(row, 0, false, false);
				scrollToRow(row);
				return true;
			} else {
				JOptionPane.showMessageDialog(getParent(), "The Search Item Was Not Found", MainWindow.getApplicationTitle(),
						JOptionPane.ERROR_MESSAGE);
				return false;
			}
		}
	}

	@Override
	public final boolean searchFailed() {
		// Always reports that nothing was found
		JOptionPane.showMessageDialog(getParent(), "The Search Item Was Not Found", MainWindow.getApplicationTitle(),
				JOptionPane.ERROR_MESSAGE);
		return false;
	}

	/**
	 * Each inset lies 12 pixels inside the visible part of the table, in table coordinates. If the
	 * table is scrolled down by 200 with the parent at y 0, top is 0 + 200 + 12 = 212.
	 */
	@Override
    public Insets getAutoscrollInsets() {
		Rectangle vis = getBounds();
		Rectangle viewRect = getParent().getBounds();
		int top = ((viewRect.y - vis.y) + 12);
		int left = (viewRect.x - vis.x) + 12;
		int bottom = (vis.height - viewRect.height + vis.y) + 12;
		int right = (vis.width - viewRect.width - viewRect.x + vis.x) + 12;
		return new Insets(top, left, bottom, right);
	}

	// Get all column widths
	public final int[] getColumnWidths() {
		// The widths come back in view column order, which is the order setColumnWidths applies
		// them in.
		int[] colWidths = new int[getColumnModel().getColumnCount()];
		for (int i = 0; i < colWidths.length; i++) {
			colWidths[i] = getColumnModel().getColumn(i).getWidth();
		}
		return colWidths;
	}

	protected abstract DeleteActionFactory createDeleteAction();

	protected abstract InitialiseActionFactory createInitialiseAction();

	// Create an insert action to insert rows extending the creation class where
	// (and if) necessary
	protected abstract InsertActionFactory createInsertAction();

	public ItemTableModel getItemModel() {
		return itemModel;
	}

	// Get the synth item at the specified row
	protected abstract Node getItemAt(int row);

	@Override
	public boolean selectLastRow() {
		// Get the bottom of the table (subtract one for row zero base)
		int lastRow = getRowCount() - 1;
		// With 10 rows this selects row 9 and scrolls row 8 into view.
		changeSelection(lastRow, 0, false, false);

		// Scroll the row above it into view.
		scrollToRow(lastRow - 1);
		return true;
	}

	// Import an item-transfer drag/paste.
	protected abstract boolean importTransferable(Transferable t, int action);

	// Check of a click is on a selection for a drag.
	public final boolean isClickOnSelection(MouseEvent e) {
		// get the row at the click point
		int row = rowAtPoint(e.getPoint());
		int[] selectedRows;

		selectedRows = getSelectedRows();

		// Check for no selected rows.
		if (selectedRows.length == 0) // cursor/pointer
			return false;

		// Iterate the selected rows checking for a click on them
		for (int i = 0; i < selectedRows.length; i++) {

			// If on a selected row
			if (row == selectedRows[i]) // cursor/pointer
				return true;
		}
		// Also reached when the click is outside every row, because -1 never equals a selected
		// index.
		return false;
	}

	// If a drag node is over a valid drop position we must update any row feedback.
	protected abstract void updateDropFeedback(DropTargetDragEvent dtde, int row, boolean dropOK);

	public final void scrollToRow(int row) {
		// This API handles properly ensuring scrolling up or down only if
		// the row is offscreen.
		scrollRectToVisible(getCellRect(row, 0, true));
	}

	public final void setColumnWidths(int[] colWidths) {
		// colWidths must not be longer than the column count. Both the width and the preferred
		// width are set, because the table's layout works from preferred widths.
		for (int i = 0; i < colWidths.length; i++) {
			getColumnModel().getColumn(i).setWidth(colWidths[i]);
			getColumnModel().getColumn(i).setPreferredWidth(colWidths[i]);
		}
	}

	public final void selectRow(int row) {
		changeSelection(row, 0, false, false);
	}

	public final void setItemSource(TreeModel source) {
		// Delegates to the model, which moves its registration from the old tree model to the new
		// one.
		itemModel.setSource(source);
	}

	/**
	 * Handler for clicks on rows (a double click edits the item).
	 */
	@Override
	public void mouseClicked(MouseEvent me) {
		JTable table = (JTable) me.getSource();
		// get the row at the click point
		int row = table.rowAtPoint(me.getPoint());
		// A double click without Alt edits the item.
		if (((me.getModifiersEx() & MouseEvent.ALT_DOWN_MASK) == 0) && (me.getClickCount() == 2) && (row != -1)) {
			// A double click without Alt on a row passes the item to the subclass's editItem with
			// forceEdit set to false.
			Node item = itemModel.getItem(row);
			if (item != null) {
				ClickType type = ClickType.PRIMARY;
				if (editItem(item, false)) {
					ClickType editedType = ClickType.PRIMARY;
				}
			}
		}
		// Triple click
		if ((me.getClickCount() == 3) && (row != -1)) {
			ClickType type = ClickType.PRIMARY;
		}

	}

	@Override
    public void mouseEntered(MouseEvent me) {
	}

	@Override
    public void mouseExited(MouseEvent me) {
	}

	@Override
    public void mousePressed(MouseEvent me) {
	}

	@Override
    public void mouseReleased(MouseEvent me) {
	}

	// Edit an item (if possible) and return true if edited
	protected abstract boolean editItem(Node item, boolean forceEdit);


}

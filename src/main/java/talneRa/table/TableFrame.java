/*
 * Shows one bank's entries as numbered rows with an editable name column, and turns menus, keys,
 * drags and pastes into undoable edits. During a drag, updateDropFeedback stores the point in
 * ClipboardUtil and the target row in rowTracker. paintComponent draws from both, and
 * importTransferable reads the same point to choose where the data lands. Each drop or paste
 * applies its edits at once and posts them together as one compound edit.
 */
package talneRa.table;

import common.AppLog;
import common.ClipboardUtil;
import common.MainWindow;
import common.Resources;
import common.synth.ItemTable;
import common.synth.MultipleNode;
import common.synth.Node;
import common.synth.SynthNode;
import common.synth.SynthTableType;
import common.synth.TableView;
import common.undo.CopyEdit;
import common.undo.InsertEdit;
import common.undo.NamedCompoundEdit;
import common.undo.NodeEdit;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.event.ActionEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.io.IOException;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;
import javax.swing.event.ListSelectionEvent;
import javax.swing.undo.UndoableEditSupport;

/**
 * The table of one bank's entries. Its edits, drags and pastes go through undoable edits posted to
 * its undo support.
 */
public final class TableFrame extends ItemTable
{
	/**
	 * The view the table is shown in.
	 */
	private final TableView view;

	public TableFrame(ItemTableModelFactory model, UndoableEditSupport undoSupport, FocusListener focusListener,
			Resources res, TableView view)
	{
		super(model, undoSupport, focusListener, res);
		this.view = view;
		// Column 0 holds only the row number, so it is kept narrow.
		getColumnModel().getColumn(0).setMaxWidth(48);
	}

	/**
	 * The bank shown, or null.
	 */
	public SynthNode getBank()
	{
		return ((ItemTableModelFactory) itemModel).getBank();
	}

	public SynthTableType getTableType()
	{
		return itemModel.getTableType();
	}

	/**
	 * The flavor of the entries of the bank shown, or null.
	 */
	DataFlavor getEntryFlavor()
	{
		// Reads the flavor from entry 0, so the bank must hold at least one entry.
		return getBank() == null ? null : getBank().getEntry(0).getTransferDataFlavors()[0];
	}

	/**
	 * Make this table's bank and selection the context of the clipboard calls.
	 */
	public void updateContext()
	{
		// Row numbers passed to the clipboard count from 1, so no selection (-1) gives 0.
		ClipboardUtil.setContext(((ItemTableModelFactory) itemModel).getContextId(), getSelectedRow() + 1, getRowCount());
	}

	@Override
	public void valueChanged(ListSelectionEvent e)
	{
		super.valueChanged(e);
		// Skips the events fired while a selection is still being dragged out, refreshing the
		// menus only once it settles.
		if (view != null && !e.getValueIsAdjusting())
		{
			resources.getMainWindow().updateMenus();
		}
	}

	@Override
	protected boolean isDropAllowed(DataFlavor flavor, int insertPos, int action)
	{
		// A row of -1 (off the rows, or no selection) or past the end is refused, as is data of
		// another kind of entry.
		return insertPos >= 0 && insertPos < getRowCount() && flavor.equals(getEntryFlavor());
	}

	/**
	 * A right-click off the selection selects the row under the mouse first.
	 */
	@Override
	protected void handlePress(MouseEvent e)
	{
		if (SwingUtilities.isRightMouseButton(e) && !isClickOnSelection(e))
		{
			selectRow(rowAtPoint(e.getPoint()));
		}
	}

	@Override
	public JPopupMenu createPopupMenu(MouseEvent e)
	{
		MainWindow app = resources.getMainWindow();
		JPopupMenu menu = new JPopupMenu();
		menu.add(actionItem("Cut", app.getCutActionName())).setEnabled(canCut());
		menu.add(actionItem("Copy", app.getCopyActionName())).setEnabled(canCopy());
		menu.add(actionItem("Paste", app.getPasteActionName())).setEnabled(canPaste());
		JMenuItem pasteSpecial = new JMenuItem("Paste Special");
		// Paste Special hands the whole view to ClipboardUtil.insert instead of running a table
		// action.
		pasteSpecial.addActionListener(event -> ClipboardUtil.insert(view));
		menu.add(pasteSpecial).setEnabled(canPaste());
		menu.addSeparator();
		menu.add(actionItem("Insert", "insert")).setEnabled(canCut());
		menu.add(actionItem("Delete", "delete")).setEnabled(canCut());
		menu.add(actionItem("Initialise", "initialise")).setEnabled(canCut());
		menu.addSeparator();
		JMenuItem selectAll = new JMenuItem("Select All");
		selectAll.addActionListener(event -> selectAll());
		menu.add(selectAll);
		return menu;
	}

	/**
	 * A menu item that runs the table's action of the name, as its key does.
	 */
	private JMenuItem actionItem(String text, String actionName)
	{
		JMenuItem item = new JMenuItem(text);
		// Looks up the action when clicked and runs that action from the table's action map, so
		// the menu and the key share one path.
		item.addActionListener(event -> getActionMap().get(actionName)
				.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, actionName)));
		return item;
	}

	@Override
	protected TransferHandlerFactory createTransferHandler()
	{
		return new TransferHandlerFactory(this, this);
	}

	@Override
	protected DeleteActionFactory createDeleteAction()
	{
		return new DeleteActionFactory(this);
	}

	@Override
	protected InitialiseActionFactory createInitialiseAction()
	{
		return new InitialiseActionFactory(this);
	}

	@Override
	protected InsertActionFactory createInsertAction()
	{
		return new InsertActionFactory(this);
	}

	@Override
	protected Node getItemAt(int row)
	{
		return itemModel.getItem(row);
	}

	/**
	 * Copy the transferred entries onto the rows from the drop point, or from the selection for a
	 * paste; LINK inserts them there instead. The bank keeps its 16 entries: what does not fit is
	 * left out.
	 */
	@Override
	protected boolean importTransferable(Transferable t, int action)
	{
		Point dropPoint = ClipboardUtil.getLastDragPoint();
		// While dragging, the row under the last drag point is the target; otherwise it is the
		// selected row.
		int row = ClipboardUtil.isDragging() && dropPoint != null ? rowAtPoint(dropPoint) : getSelectedRow();
		// Clears the drop line before any return, so a refused drop leaves no marker.
		rowTracker.setRow(-1);
		DataFlavor flavor = t.getTransferDataFlavors()[0];
		if (!isDropAllowed(flavor, row, action))
		{
			return false;
		}
		Node copied;
		try
		{
			copied = (Node) t.getTransferData(flavor);
		}
		catch (UnsupportedFlavorException | IOException e)
		{
			AppLog.logException("Application Error", e);
			return false;
		}
		SynthNode bank = getBank();
		// Stops at the bank's end: five entries dropped on row 13 of 16 give min(5, 16 - 13) = 3,
		// so only the first three are copied.
		int count = Math.min(copied instanceof MultipleNode ? copied.getChildCount() : 1, bank.getChildCount() - row);
		NamedCompoundEdit compoundEdit = new NamedCompoundEdit(null);
		if (action == TransferHandler.LINK)
		{
			// For LINK, initial entries are first inserted at rows row to row + count - 1, and the
			// copy below then overwrites them.
			int[] rows = new int[count];
			for (int i = 0; i < count; i++)
			{
				rows[i] = row + i;
			}
			addEdit(compoundEdit, new InsertEdit(new MultipleNode(copied.getTypeName(), bank, rows), true));
		}
		if (copied instanceof MultipleNode)
		{
			MultipleNode fitting = new MultipleNode(copied.getTypeName());
			for (int i = 0; i < count; i++)
			{
				fitting.addChild(copied.getChild(i));
			}
			// The copy targets the entry at the start row and takes only the entries that fit.
			addEdit(compoundEdit, new CopyEdit(fitting, bank.getChild(row)));
		}
		else
		{
			addEdit(compoundEdit, new CopyEdit(copied, bank.getChild(row)));
		}
		// The edits were already applied by addEdit, so posting only records them for undo.
		compoundEdit.end();
		undoSupport.postEdit(compoundEdit);
		resources.getMainWindow().updateDisplay();
		return true;
	}

	private static void addEdit(NamedCompoundEdit compoundEdit, NodeEdit edit)
	{
		// Applies the edit before adding it, so the LINK insert is already in the bank when the
		// copy edit is built.
		edit.redo();
		compoundEdit.addEdit(edit);
	}

	/**
	 * Remember where the drag is and the row it would drop on, and paint them.
	 */
	@Override
	protected void updateDropFeedback(DropTargetDragEvent dtde, int row, boolean dropOK)
	{
		ClipboardUtil.setLastDragPoint(dtde.getLocation());
		// -1 hides the drop line when the row would refuse the drop.
		rowTracker.setRow(dropOK ? row : -1);
		repaint();
	}

	@Override
	protected void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		Point dragPoint = ClipboardUtil.getLastDragPoint();
		// Draws nothing unless a drag is in progress and has a valid row and a point.
		if (rowTracker.getRow() < 0 || dragPoint == null || !ClipboardUtil.isDragging())
		{
			return;
		}
		Rectangle dropRow = getCellRect(rowTracker.getRow(), 0, true);
		g.setColor(Color.BLUE);
		// A 2-pixel blue line across the top of the target row marks where the drop lands.
		g.fillRect(0, dropRow.y, getWidth(), 2);
		Image image = ClipboardUtil.getDragImage();
		if (image != null)
		{
			// Subtracting half a row height centres the drag image vertically on the pointer.
			g.drawImage(image, dragPoint.x, dragPoint.y - ClipboardUtil.getRowHeight() / 2, this);
		}
	}

	/**
	 * Start editing the entry's name.
	 */
	@Override
	protected boolean editItem(Node item, boolean forceEdit)
	{
		// Column 1 is the name, the only column the model lets users edit.
		return editCellAt(item.getRow(), 1);
	}
}

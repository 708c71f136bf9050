/*
 * Drives edits on a patch table through the running program, as a user would: actions from the
 * table's action map, Edit menu items clicked through Gui, and a drag built by hand. Each test
 * opens a new window on a new directory whose PB01 bank reads Lead, Pads, Bass, twelve Init Patch
 * entries and Last; this is kept as original. Most tests check the bank, the label of the Undo
 * item, and that Undo brings original back.
 */
package common;

import static common.Gui.bank;
import static common.Gui.names;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Point;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.nio.file.Path;
import java.util.List;

import javax.swing.JTextField;
import javax.swing.TransferHandler;

import org.junit.Before;
import org.junit.Test;

import common.synth.ItemTransferHandler;
import talneRa.table.TableFrame;

public class EditTest extends GuiTest {
    private SynthWindow frame;
    private TableFrame table;

    @Before
    public void open() throws Exception {
        frame = open(tmp.newFolder().toPath());
        table = frame.getPrimaryTable().getTable();
    }

    /**
     * A window on PB01 (Lead, Pads, Bass, ..., Last), PB02 (Brass) and SB01 (Arp, Drums).
     */
    private SynthWindow open(Path root) throws Exception {
        Gui.museDirectory(root);
        // Written after museDirectory so PB01 also fills its sixteenth slot, which lets the tests
        // see what falls off or moves at the end of the bank.
        Gui.entry(root, "patches/PB01 bank/patch16", "Last\n");
        return open(root.toFile());
    }

    private List<String> names() {
        return Gui.names(frame.getPrimaryTable());
    }

    private void select(int first, int last) throws Exception {
        Gui.run(() -> table.setRowSelectionInterval(first, last));
    }

    /**
     * Run the table's action of the name, as its key does.
     */
    private void key(String name) throws Exception {
        Gui.run(() -> table.getActionMap().get(name).actionPerformed(new ActionEvent(table, ActionEvent.ACTION_PERFORMED, name)));
    }

    private static String undoName() {
        return Gui.menuItem(app, "Edit", "Undo").getText();
    }

    private static void undo() throws Exception {
        Gui.click(app, "Edit", "Undo");
    }

    private final List<String> original = bank("Init Patch", "Lead", "Pads", "Bass");

    {
        original.set(15, "Last");
    }

    @Test
    public void typingInTheNameCellRenamesTheEntryCutToSixteenCharacters() throws Exception {
        Gui.run(() -> {
            // The 26-character name is cut to its first 16 characters, Solo Lead With A.
            table.editCellAt(0, 1);
            ((JTextField) table.getEditorComponent()).setText("Solo Lead With A Long Name");
            table.getCellEditor().stopCellEditing();
        });
        assertEquals("Solo Lead With A", names().get(0));
        assertEquals("Undo rename Lead", undoName());
        assertTrue(frame.getTitle().endsWith("*"));
        undo();
        assertEquals(original, names());
    }

    @Test
    public void insertPutsAnInitialEntryAtTheSelectionAndPushesTheLastOffTheBank() throws Exception {
        // Inserting at row 1 shifts Pads, Bass and the rest down one, so Last in the sixteenth row
        // is lost. The undo label names Pads, the entry that was at that row.
        select(1, 1);
        key("insert");
        List<String> inserted = bank("Init Patch", "Lead", "Init Patch", "Pads", "Bass");
        assertEquals(inserted, names());
        assertEquals("Undo insert Pads", undoName());
        undo();
        assertEquals(original, names());
    }

    @Test
    public void deleteRemovesTheSelectionAndFillsTheBankUpWithInitialEntries() throws Exception {
        select(0, 1);
        key("delete");
        // Deleting rows 0 and 1 moves Bass to row 0 and Last from 15 to 13, and two Init Patch
        // entries fill rows 14 and 15.
        List<String> deleted = bank("Init Patch", "Bass");
        deleted.set(13, "Last");
        assertEquals(deleted, names());
        assertEquals("Undo delete Leads", undoName());
        undo();
        assertEquals(original, names());
    }

    @Test
    public void initialiseTurnsTheSelectionIntoInitialEntries() throws Exception {
        select(0, 0);
        key("initialise");
        assertEquals("Init Patch", names().get(0));
        assertEquals("", table.getBank().getEntry(0).getData());
        assertEquals("Undo initialise Lead", undoName());
        undo();
        assertEquals(original, names());
    }

    @Test
    public void copyAndPasteReplaceTheRowsFromTheSelection() throws Exception {
        select(0, 1);
        Gui.click(app, "Edit", "Copy");
        select(4, 4);
        Gui.click(app, "Edit", "Paste");
        // Rows 0 and 1 copied onto row 4 overwrite rows 4 and 5 with Lead and Pads; nothing
        // shifts, so Last stays at 15.
        List<String> pasted = bank("Init Patch", "Lead", "Pads", "Bass", "Init Patch", "Lead", "Pads");
        pasted.set(15, "Last");
        assertEquals(pasted, names());
        assertEquals("Undo copy Leads", undoName());
        undo();
        assertEquals(original, names());
        Gui.click(app, "Edit", "Select All");
        assertEquals(16, table.getSelectedRowCount());
    }

    @Test
    public void cutRemovesWhatItCopiedAndPasteSpecialInsertsIt() throws Exception {
        select(0, 0);
        Gui.click(app, "Edit", "Cut");
        // Cut at row 0 removes Lead and Pads moves up. Paste Special at row 1 then inserts Lead
        // there, giving Pads, Lead, Bass, with Last back at 15.
        assertEquals("Pads", names().get(0));
        assertEquals("Undo cut Patch", undoName());
        select(1, 1);
        Gui.click(app, "Edit", "Paste Special");
        List<String> inserted = bank("Init Patch", "Pads", "Lead", "Bass");
        inserted.set(15, "Last");
        assertEquals(inserted, names());
        undo();
        undo();
        assertEquals(original, names());
    }

    @Test
    public void dragCopiesTheRowsOntoTheDropPointOfATableInAnotherWindow() throws Exception {
        SynthWindow other = open(tmp.newFolder().toPath());
        TableFrame target = other.getPrimaryTable().getTable();
        select(0, 1);
        Transferable dragged = ((ItemTransferHandler) table.getTransferHandler()).createTransferable(table);
        Gui.run(() -> {
            ClipboardUtil.startDrag();
            // The drop point is set 2 pixels inside the top-left corner of row 3, column 1, so it
            // falls within that cell rather than on its border.
            Point dropPoint = target.getCellRect(3, 1, true).getLocation();
            ClipboardUtil.setLastDragPoint(new Point(dropPoint.x + 2, dropPoint.y + 2));
            target.getTransferHandler().importData(target, dragged);
            ClipboardUtil.endDrag();
        });
        // Rows 3 and 4 of the other window take Lead and Pads, and the source bank is unchanged.
        // One Undo then reverts the other window.
        List<String> dropped = bank("Init Patch", "Lead", "Pads", "Bass", "Lead", "Pads");
        dropped.set(15, "Last");
        assertEquals(dropped, Gui.names(other.getPrimaryTable()));
        assertEquals(original, names());
        undo();
        assertEquals(original, Gui.names(other.getPrimaryTable()));
    }

    @Test
    public void aSequenceIsRefusedByAPatchTable() throws Exception {
        TableFrame sequences = frame.getSecondaryTable().getTable();
        Gui.run(() -> sequences.setRowSelectionInterval(0, 0));
        Gui.run(() -> ClipboardUtil.copy(app, frame.getSecondaryTable(), TransferHandler.COPY));
        select(0, 0);
        // The paste shows one message dialog, which OK answers; its text is the first message
        // returned.
        List<String> refused = Gui.answer(() -> ClipboardUtil.paste(app, frame.getPrimaryTable()), "OK");
        assertEquals("Cannot paste clipboard contents (Arp) at this location", refused.get(0));
        Transferable dragged = ((ItemTransferHandler) sequences.getTransferHandler()).createTransferable(sequences);
        ClipboardUtil.startDrag();
        try {
            assertFalse(table.getTransferHandler().canImport(table, dragged.getTransferDataFlavors()));
        } finally {
            ClipboardUtil.endDrag();
        }
        assertEquals(original, names());
        assertFalse(app.undoManager.canUndo());
    }

    @Test
    public void findSelectsTheNextEntryWhoseNameHoldsTheText() throws Exception {
        select(0, 0);
        // Searching from row 0 for D finds Pads at row 1. Find Next passes Bass, the Init Patch
        // rows and Last, then wraps to Lead at row 0, so case is ignored.
        Gui.click(app, "Edit", "Find...", "type:D");
        assertEquals(1, table.getSelectedRow());
        Gui.click(app, "Edit", "Find Next");
        assertEquals(0, table.getSelectedRow());
        // zz matches no name; the second dialog, after the one typed into, is the not-found
        // message.
        List<String> notFound = Gui.click(app, "Edit", "Find...", "type:zz", "OK");
        assertEquals("The Search Item Was Not Found", notFound.get(1));
    }

    @Test
    public void undoRedoAndClearHistoryStepThroughTheNamedEdits() throws Exception {
        select(0, 0);
        key("insert");
        undo();
        // After undoing an insert at row 0, the Redo item is labelled with Lead, the entry that
        // was at that row.
        assertEquals("Redo insert Lead", Gui.menuItem(app, "Edit", "Redo").getText());
        Gui.click(app, "Edit", "Redo");
        assertEquals("Init Patch", names().get(0));
        assertEquals("Lead", names().get(1));
        Gui.click(app, "Edit", "Clear History");
        assertFalse(Gui.menuItem(app, "Edit", "Undo").isEnabled());
        assertFalse(Gui.menuItem(app, "Edit", "Redo").isEnabled());
    }

    @Test
    public void anActionThatChangesNothingPostsNoEdit() throws Exception {
        Gui.run(() -> table.clearSelection());
        // With no selection, delete does nothing, and writing Lead over Lead changes nothing, so
        // no edit reaches the undo manager.
        key("delete");
        Gui.run(() -> table.setValueAt("Lead", 0, 1));
        assertFalse(app.undoManager.canUndo());
        assertEquals(original, names());
    }
}

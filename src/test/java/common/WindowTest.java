/*
 * Covers window handling: closing with unsaved edits, saving and reopening workspaces, exporting
 * every window, tiling, reverting and applying default banks. Each test opens windows on fresh
 * Muse directories made by Gui.museDirectory, edits them through the primary table, and then
 * checks the frame count, the written files, the Settings fields or the modified flag. Gui.click
 * and Gui.answer answer the dialogs a step opens with the given replies, and return the texts
 * those dialogs showed.
 */
package common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.swing.JInternalFrame;

import org.junit.Test;

import common.synth.Settings;

public class WindowTest extends GuiTest {

    private SynthWindow open() throws Exception {
        // A new folder on each call means two calls in one test open two different directories,
        // which app.isFileOpen later tells apart.
        return open(Gui.museDirectory(tmp.newFolder().toPath()));
    }

    private static void rename(SynthWindow frame, String name) throws Exception {
        // Row 0, column 1 holds the first entry's name, which Gui.names(...).get(0) reads back.
        Gui.run(() -> frame.getPrimaryTable().getTable().setValueAt(name, 0, 1));
    }

    @Test
    public void aWindowWithUnsavedEditsAsksBeforeItCloses() throws Exception {
        SynthWindow frame = open();
        rename(frame, "Solo");
        // "No" declines the close, so the edited window stays open.
        List<String> asked = Gui.click(app, "Window", "Close", "No");
        assertTrue(asked.get(0).endsWith("has unsaved edits. Close it anyway?"));
        assertEquals(1, Gui.frames(app).length);
        // Close All asks as well; "Yes" closes the edited window.
        Gui.click(app, "Window", "Close All", "Yes");
        assertEquals(0, Gui.frames(app).length);
        SynthWindow edited = open();
        rename(edited, "Solo");
        // The close box asks the same question as the menu item, and "No" keeps the edited name.
        asked = Gui.answer(edited::doDefaultCloseAction, "No");
        assertTrue(asked.get(0).endsWith("has unsaved edits. Close it anyway?"));
        assertEquals(1, Gui.frames(app).length);
        assertEquals("Solo", Gui.names(edited.getPrimaryTable()).get(0));
        Gui.answer(edited::doDefaultCloseAction, "Yes");
        assertEquals(0, Gui.frames(app).length);
        // A window without edits closes without asking: no reply is given, yet the count drops to
        // 0.
        Gui.run(open()::doDefaultCloseAction);
        assertEquals(0, Gui.frames(app).length);
    }

    @Test
    public void aSavedWorkspaceOpensItsDirectoriesAgain() throws Exception {
        File first = open().getSynth().getFile();
        File second = open().getSynth().getFile();
        File workspace = new File(tmp.getRoot(), "both");
        // The chosen name "both" is saved with the ".exw" extension added.
        Gui.click(app, "File", "Save Workspace...", workspace);
        File saved = new File(tmp.getRoot(), "both.exw");
        assertTrue(saved.isFile());
        Gui.closeAll(app);
        open();
        // Saving under an existing name asks to overwrite; closing that dialog with the close box
        // answers it, and its text is entry 1.
        List<String> asked = Gui.click(app, "File", "Save Workspace...", workspace, Gui.CLOSE_BOX);
        assertEquals("The file \"both.exw\" exists! Overwrite?", asked.get(1));
        Gui.click(app, "File", "Open Workspace...", saved);
        // Two frames, not three: the window opened just before the workspace is not kept beside
        // the two it restores.
        assertEquals(2, Gui.frames(app).length);
        assertTrue(app.isFileOpen(first));
        assertTrue(app.isFileOpen(second));
        File junk = tmp.newFile("junk.exw");
        Files.writeString(junk.toPath(), "not a workspace");
        List<String> refused = Gui.click(app, "File", "Open Workspace...", junk, "OK");
        // A file that is not a workspace is refused with a run-time error message, which "OK"
        // dismisses.
        assertTrue(refused.get(1).startsWith("Run Time Error: "));
    }

    @Test
    public void exportWindowsWritesTheBanksOfEveryWindow() throws Exception {
        File directory = open().getSynth().getFile();
        Path export = tmp.newFolder().toPath();
        // The export target is read from Settings.exportPath, so setting it here avoids a chooser
        // dialog.
        Settings.exportPath = export.toString();
        Gui.run(() -> new ExportHelper(app).actionPerformed(null));
        // Each window's banks are written under a folder named after the window's directory.
        Path part = export.resolve(directory.getName());
        // Each entry file holds the entry's name line and then its data, e.g. "Lead\nlead data\n"
        // for the first patch in PB01.
        assertEquals("Lead\nlead data\n", Files.readString(part.resolve("patches/PB01 bank/patch01")));
        assertEquals("Brass\nbrass data\n", Files.readString(part.resolve("patches/PB02 bank/patch01")));
        assertEquals("Drums\ndrum data\n", Files.readString(part.resolve("sequences/SB01 bank/seq02")));
    }

    @Test
    public void tileLocksTheWindowsSideBySideAndUnlockAllFreesThem() throws Exception {
        open();
        open();
        Gui.click(app, "Window", "Tile");
        JInternalFrame[] frames = Gui.frames(app);
        assertEquals(frames[0].getY(), frames[1].getY());
        // Side by side means the horizontal offset equals one frame's width; Math.abs lets this
        // pass whichever frame is on the left.
        assertEquals(frames[0].getWidth(), Math.abs(frames[0].getX() - frames[1].getX()));
        for (JInternalFrame frame : frames) {
            assertFalse(frame.isResizable());
        }
        Gui.click(app, "Window", "Unlock All");
        for (JInternalFrame frame : frames) {
            assertTrue(frame.isResizable());
            assertTrue(frame.isMaximizable());
        }
    }

    @Test
    public void revertReadsTheDirectoryAgain() throws Exception {
        SynthWindow frame = open();
        rename(frame, "Solo");
        // Revert reloads the directory, so the edited name goes back to "Lead" and the modified
        // flag clears.
        Gui.run(() -> new LoadListener(app).actionPerformed(null));
        assertEquals("Lead", Gui.names(frame.getPrimaryTable()).get(0));
        assertFalse(frame.getSynth().isModified());
    }

    @Test
    public void applyDefaultsCopiesTheDefaultBanks() throws Exception {
        SynthWindow frame = open();
        Path defaults = tmp.newFolder().toPath();
        Gui.entry(defaults, "patches/PB01 bank/patch02", "Default\n");
        // Clearing the field first shows that the directory picked in the dialog is what gets
        // stored.
        Settings.defaultSource = "";
        Gui.click(app, "Edit", "Apply Defaults", defaults.toFile());
        // The opened bank's "Lead" entry is replaced: the table now equals the list Gui.bank
        // builds from these names.
        assertEquals(Gui.bank("Init Patch", "Init Patch", "Default"), Gui.names(frame.getPrimaryTable()));
        assertEquals(defaults.toString(), Settings.defaultSource);
        assertTrue(frame.getSynth().isModified());
    }
}

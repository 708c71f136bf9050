/*
 * Checks the licence gate and disk-mode saving against the shared running app. Refused keys leave
 * the program unlicensed, with the Save and Export menu items disabled, and File > New reports
 * that disk mode needs a licence. The save tests call app.saveFile and app.createDiskModeWindow
 * directly instead of through those menu items. They then reload the written directory with a new
 * MuseSynth, to check that edits and untouched entries survive the round trip.
 */
package talneRa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.beans.PropertyVetoException;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.Test;

import bank.patch.PatchBankId;
import bank.sequence.SequenceBankId;
import common.Gui;
import common.GuiTest;
import common.License;
import common.MainWindow;
import common.SynthType;
import common.SynthWindow;

public class LicenceTest extends GuiTest {

    private static MuseSynth load(File directory) throws Exception {
        MuseSynth synth = new MuseSynth(directory, SynthType.MUSE_DISK_MODE);
        // loadFromDisk must report success, otherwise the comparisons below would run on an empty
        // synth.
        assertTrue(synth.loadFromDisk(null, false));
        return synth;
    }

    @Test
    public void theLicenceDialogRefusesAKeyAndTheProgramStaysUnlicensed() throws Exception {
        open(Gui.museDirectory(tmp.getRoot().toPath()));
        // Both a typed key and an empty entry are refused, each with its own message that "OK"
        // dismisses; "Cancel" then leaves the licence dialog.
        List<String> said = Gui.click(app, "Help", "Licence...", "type:0123456789ABCDEF", "OK", "type:", "OK", "Cancel");
        assertEquals("The licence key is not valid.", said.get(1));
        assertEquals("The licence key is not valid.", said.get(3));
        assertFalse(License.isLicensed());
        assertTrue(app.getTitle().endsWith(MainWindow.UNLICENSED));
        assertFalse(Gui.menuItem(app, "File", "Save").isEnabled());
        assertFalse(Gui.menuItem(app, "File", "Export MIDI").isEnabled());
        assertFalse(Gui.menuItem(app, "File", "Export Windows").isEnabled());
    }

    @Test
    public void newStopsAtTheLicenceGate() throws Exception {
        List<String> said = Gui.click(app, "File", "New...", "OK", "OK");
        // The first "OK" answers File > New; the licence message comes second, and no window is
        // created.
        assertEquals("Disk mode needs a licence: see Help > Licence...", said.get(1));
        assertEquals(0, Gui.frames(app).length);
    }

    @Test
    public void saveWritesTheEditedDirectoryThatLoadsBackEqual() throws Exception {
        File directory = Gui.museDirectory(tmp.newFolder().toPath());
        SynthWindow frame = open(directory);
        Gui.run(() -> frame.getPrimaryTable().getTable().setValueAt("Solo", 0, 1));
        // saveFile(false) writes back to the window's own directory and clears the modified flag.
        Gui.run(() -> app.saveFile(false));
        assertFalse(frame.getSynth().isModified());
        File other = tmp.newFolder();
        // saveFile(true) asks for a target directory, answered here with a new folder; the window
        // then takes that folder's name as its title.
        Gui.answer(() -> app.saveFile(true), other);
        for (File saved : new File[] { directory, other }) {
            MuseSynth synth = load(saved);
            assertEquals("Solo", synth.getPatchBank(PatchBankId.P01).getEntry(0).getName());
            // The second P01 entry was not edited but must still reload with its data.
            assertEquals("pads data\n", synth.getPatchBank(PatchBankId.P01).getEntry(1).getData());
            assertEquals("Brass", synth.getPatchBank(PatchBankId.P02).getEntry(0).getName());
            assertEquals("Drums", synth.getSequenceBank(SequenceBankId.S01).getEntry(1).getName());
        }
        assertEquals(other.getName(), frame.getTitle());
    }

    @Test
    public void aNewWindowOfChosenBanksSavesTheirFolders() throws Exception {
        SynthWindow[] frame = new SynthWindow[1];
        Gui.answer(() -> {
            frame[0] = app.createDiskModeWindow();
            app.addFrame(frame[0]);
            try {
                // The new frame is selected so that it is the current window when saveFile runs.
                frame[0].setSelected(true);
            } catch (PropertyVetoException e) {
                throw new IllegalStateException(e);
            }
        }, (Object) new String[] { "P03", "S02", "OK" });
        // A new window has no directory, so it is titled "Untitled" and marked with "*" as
        // unsaved.
        assertEquals("Untitled *", frame[0].getTitle());
        Path directory = tmp.newFolder().toPath();
        // With no directory yet, even saveFile(false) asks where to save.
        Gui.answer(() -> app.saveFile(false), directory.toFile());
        // Only the chosen banks are written, each filled with initial entries.
        assertEquals("Init Patch\n", Files.readString(directory.resolve("patches/PB03 bank/patch16")));
        assertEquals("Init Sequence\n", Files.readString(directory.resolve("sequences/SB02 bank/seq01")));
        MuseSynth saved = load(directory.toFile());
        // The reloaded trees hold one patch bank and one sequence bank, just the two that were
        // chosen.
        assertEquals(1, saved.getPatchTree().getChildCount());
        assertEquals(1, saved.getSequenceTree().getChildCount());
        assertEquals(directory.toFile().getName(), frame[0].getTitle());
    }
}

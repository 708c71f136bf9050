/*
 * Checks the help set, the PDF manual, the tips dialog, the About and update messages, the save
 * dialog's filter switch and two small Swing components, all against the app GuiTest starts once
 * per class. Menu tests go through Gui.click, which picks a menu item and answers the dialogs it
 * opens with the given replies. The assertions then read the returned dialog texts, the static
 * Settings fields or component state. The tips test changes shared Settings fields and puts them
 * back in a finally block, so later tests start from the same values.
 */
package common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.function.Consumer;

import javax.help.HelpSet;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JTextArea;

import org.junit.Test;

import common.image.ImagePanel;
import common.synth.Settings;
import talneRa.ui.DirectoryChooser;

public class HelpTest extends GuiTest {

    @Test
    public void theHelpSetHoldsTheIdsTheCodeUsesAndContentsShowsIt() throws Exception {
        ClassLoader loader = getClass().getClassLoader();
        // The help set is found with this test's class loader at app.getHelpPath(), so it must be
        // on the test class path.
        HelpSet helpSet = new HelpSet(loader, HelpSet.findHelpSet(loader, app.getHelpPath()));
        for (String id : new String[] { "Workspace", "Defaults", "muse.factory - Select the Moog Muse directory to open",
            "muse.factory - Select the directory to save to" }) {
            // Each id the code refers to must be valid in the combined map; a renamed help topic
            // fails here, with the id as the message.
            assertTrue(id, helpSet.getCombinedMap().isValidID(id, helpSet));
        }
        Gui.click(app, "Help", "Contents");
        boolean shown = false;
        // The help viewer is found by its title among all frames; |= keeps the flag true once any
        // showing frame matches.
        for (Frame frame : Frame.getFrames()) {
            shown |= frame.isShowing() && frame.getTitle().equals("muse.factory Help");
        }
        assertTrue(shown);
    }

    @Test
    public void theManualIsAOnePagePdf() throws Exception {
        // The manual is read as a string so its header and page-tree entry can be searched as
        // plain text.
        String pdf = Files.readString(new File(MainWindow.pdfDirectory, app.getAppName() + ".pdf").toPath());
        assertTrue(pdf.startsWith("%PDF-"));
        // A page tree with one kid and /Count 1 is what makes the document a single page.
        assertTrue(pdf.contains("/Type /Pages /Kids [3 0 R] /Count 1"));
    }

    @Test
    public void tipsKeepTheirIndexAndTheStartUpChoice() throws Exception {
        // Settings fields are static and outlive this test, so both values are kept for the
        // finally block to restore.
        int index = Settings.tipIndex;
        boolean startUp = Settings.tipsShowAtStartup;
        String[] shown = new String[2];
        // The dialog is driven inside the consumer: the tip is read before and after Next, the
        // start-up box is toggled, and the dialog is closed; the array carries both texts out of
        // the lambda.
        Consumer<JDialog> next = dialog -> {
            shown[0] = Gui.find(dialog, JTextArea.class).getText();
            Gui.button(dialog, "Next").doClick();
            shown[1] = Gui.find(dialog, JTextArea.class).getText();
            Gui.button(dialog, "Show tips at start-up").doClick();
            Gui.button(dialog, "Close").doClick();
        };
        try {
            Gui.click(app, "Help", "Tips...", next);
            assertNotEquals(shown[0], shown[1]);
            // One Next moves the stored index by exactly one, e.g. 3 becomes 4.
            assertEquals(index + 1, Settings.tipIndex);
            assertEquals(!startUp, Settings.tipsShowAtStartup);
            Consumer<JDialog> close = dialog -> {
                shown[0] = Gui.find(dialog, JTextArea.class).getText();
                Gui.button(dialog, "Close").doClick();
            };
            Gui.click(app, "Help", "Tips...", close);
            // Opening the tips again shows the tip that Next reached, so the index was saved and
            // not moved on a second time when the dialog opened.
            assertEquals(shown[1], shown[0]);
        } finally {
            Settings.tipIndex = index;
            Settings.tipsShowAtStartup = startUp;
        }
    }

    @Test
    public void updatesAreNotSupportedAndAboutShowsTheAboutText() throws Exception {
        // "OK" dismisses the message box; entry 0 of the returned list is its text.
        List<String> updates = Gui.click(app, "Help", "Check for Updates", "OK");
        assertEquals("Checking for updates is not supported by this version of muse.factory.", updates.get(0));
        List<String> about = Gui.click(app, "Help", "About", "OK");
        assertEquals(app.getAboutText(), about.get(0));
    }

    @Test
    public void switchingTheSaveDialogsFilterGivesTheFileTheTypesExtension() throws Exception {
        DirectoryChooser chooser = new DirectoryChooser();
        String[] name = new String[1];
        Consumer<JDialog> switchFilter = dialog -> {
            JFileChooser fileChooser = Gui.find(dialog, JFileChooser.class);
            // Setting accept-all first means the EXW filter set next replaces a different filter.
            fileChooser.setFileFilter(fileChooser.getAcceptAllFileFilter());
            fileChooser.setFileFilter(new TypedFileFilter(FileType.EXW));
            // The chooser started on the file "set", so after the switch the name must carry the
            // type's extension: "set" becomes "set.exw".
            name[0] = fileChooser.getSelectedFile().getName();
            // Cancelling lets chooseSaveFile return without anything being written.
            fileChooser.cancelSelection();
        };
        Gui.answer(() -> chooser.chooseSaveFile(app, "Save", tmp.getRoot(), new File(tmp.getRoot(), "set"), FileType.EXW,
                "Workspace"), switchFilter);
        assertEquals("set.exw", name[0]);
    }

    @Test
    public void anImagePanelPaintsItsImage() {
        BufferedImage image = new BufferedImage(2, 2, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.RED);
        g.fillRect(0, 0, 2, 2);
        ImagePanel panel = new ImagePanel(image);
        panel.setSize(10, 10);
        BufferedImage painted = new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB);
        // The panel is painted into a 10x10 image, larger than the 2x2 source.
        panel.paint(painted.createGraphics());
        // Pixel (9,9) lies outside the source's 2x2 area, so it is red only if the panel covers
        // its whole size with the image.
        assertEquals(Color.RED.getRGB(), painted.getRGB(9, 9));
    }

    @Test
    public void aLimitedTextFieldUpperCasesDropsTheMatchesAndRefusesPastItsLength() {
        // The text is upper-cased before the pattern drops characters: in "ab-1", "a" and "b" pass
        // only as "A" and "B", while "-" is dropped, giving "AB1".
        LimitedTextField field = new LimitedTextField("", 5, "[^0-9A-F]", true);
        field.setText("ab-1");
        assertEquals("AB1", field.getText());
        field.setText("abcdef");
        // "abcdef" becomes six valid characters, one more than the limit of 5, so the whole text
        // is refused and "AB1" stays.
        assertEquals("AB1", field.getText());
    }
}

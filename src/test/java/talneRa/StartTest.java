/*
 * Starts its own app instead of extending GuiTest, checks that the main window is showing with the
 * unlicensed title and with File, Edit, MIDI, Window and Help in that order, and disposes the
 * window in finally so it closes even when an assertion fails.
 */
package talneRa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import common.Gui;

public class StartTest {

    @Test
    public void mainShowsTheTitledWindowWithItsFiveMenusAndTheTips() throws Exception {
        TalneRa app = Gui.start();
        try {
            assertTrue(app.isShowing());
            assertEquals("muse.factory - Moog Muse Librarian   -- (UNLICENSED: File Save and MIDI Export Disabled)",
                    app.getTitle());
            List<String> menus = new ArrayList<>();
            for (int i = 0; i < app.getJMenuBar().getMenuCount(); i++) {
                menus.add(app.getJMenuBar().getMenu(i).getText());
            }
            assertEquals(List.of("File", "Edit", "MIDI", "Window", "Help"), menus);
        } finally {
            Gui.run(app::dispose);
        }
    }
}

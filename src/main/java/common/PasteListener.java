/*
 * Pastes clipboard data into the selected frame's content and refreshes the menus.
 */
package common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;

final class PasteListener implements ActionListener {

    PasteListener(MainWindow main) {
        app = main;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        DocumentFrame frame = (DocumentFrame) app.desktop.getSelectedFrame();
        // A plain activation pastes without a format; holding Shift pastes using the main window's
        // paste format.
        if ((event.getModifiers() & InputEvent.SHIFT_MASK) == 0) {
            ClipboardUtil.paste(app, frame.getContent());
        } else {
            ClipboardUtil.paste(app, frame.getContent(), MainWindow.getPasteFormat());
        }
        app.updateMenus();
    }

    private MainWindow app;
}

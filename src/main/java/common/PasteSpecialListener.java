/*
 * Inserts clipboard data into the selected frame's content and refreshes the menus.
 */
package common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;

final class PasteSpecialListener implements ActionListener {

    PasteSpecialListener(MainWindow main) {
        app = main;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        DocumentFrame frame = (DocumentFrame) app.desktop.getSelectedFrame();
        if ((event.getModifiers() & InputEvent.SHIFT_MASK) == 0) {
            // ClipboardUtil.insert receives only the content, with no main window or format.
            ClipboardUtil.insert(frame.getContent());
        } else {
            ClipboardUtil.insert(frame.getContent());
        }

        app.updateMenus();
    }

    private MainWindow app;
}

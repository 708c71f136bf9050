/*
 * Copies the selected frame's content to the clipboard in the main window's paste format, then
 * refreshes the menus.
 */
package common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CopyListener implements ActionListener {

    CopyListener(MainWindow main) {
        app = main;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        DocumentFrame frame = (DocumentFrame) app.desktop.getSelectedFrame();
        ClipboardUtil.copy(app, frame.getContent(), MainWindow.getPasteFormat());
        // Menus are recomputed after the clipboard has changed.
        app.updateMenus();
    }

    private MainWindow app;
}

/*
 * Cuts the selected frame's content to the clipboard and refreshes the menus.
 */
package common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CutListener implements ActionListener {

    CutListener(MainWindow main) {
        app = main;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        DocumentFrame frame = (DocumentFrame) app.desktop.getSelectedFrame();
        // Unlike copy, cut passes neither the main window nor a paste format.
        ClipboardUtil.cut(frame.getContent());
        app.updateMenus();
    }

    private MainWindow app;
}

/*
 * Selects all of the selected frame's content through ClipboardUtil and refreshes the menus.
 */
package common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SelectAllListener implements ActionListener {

    SelectAllListener(MainWindow main) {
        app = main;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        DocumentFrame frame = (DocumentFrame) app.desktop.getSelectedFrame();
        ClipboardUtil.selectAll(app, frame.getContent());
        // Menus are refreshed after the selection changes.
        app.updateMenus();
    }

    private MainWindow app;
}

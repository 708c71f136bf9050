/*
 * Menu action that has the main window check for updates.
 */
package common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class UpdateListener implements ActionListener {

    UpdateListener(MainWindow main) {
        app = main;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        app.checkForUpdates();
    }

    private MainWindow app;
}

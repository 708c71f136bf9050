/*
 * Menu action that asks the main window to tile its internal frames.
 */
package common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class TileListener implements ActionListener {

    TileListener(MainWindow main) {
        app = main;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {

        app.tileFrames();
    }

    private MainWindow app;
}

/*
 * Closes the selected internal frame after asking it whether it can close.
 */
package common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CloseFrameListener implements ActionListener {

    CloseFrameListener(MainWindow main) {
        app = main;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        DocumentFrame frame = (DocumentFrame) app.desktop.getSelectedFrame();
        // With no selected frame nothing happens, and a false from canClose leaves the frame open.
        if (frame != null) {
            if (!frame.canClose()) {
                return;
            }
            // The frame is disposed first and then detached from the desktop.
            frame.dispose();
            app.desktop.remove(frame);

        }
    }

    private MainWindow app;
}

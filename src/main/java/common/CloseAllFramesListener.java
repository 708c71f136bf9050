/*
 * Closes every internal frame on the desktop, but only when each of them agrees to close.
 */
package common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JInternalFrame;

final class CloseAllFramesListener implements ActionListener {

    CloseAllFramesListener(MainWindow main) {
        app = main;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {

        JInternalFrame[] frames = app.desktop.getAllFrames();
        DocumentFrame frame;
        // First pass: one refusal from canClose aborts before any frame is closed, so the close is
        // all or nothing.
        for (int i = 0; i < frames.length; i++) {
            frame = (DocumentFrame) frames[i];
            if (!frame.canClose()) {
                return;
            }
        }

        // Second pass: dispose each frame, then remove it from the desktop.
        for (int i = 0; i < frames.length; i++) {
            frame = (DocumentFrame) frames[i];
            frame.dispose();
            app.desktop.remove(frame);
        }

    }

    private MainWindow app;
}

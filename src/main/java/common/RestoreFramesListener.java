package common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;

import javax.swing.JInternalFrame;

/**
 * Returns every maximized or iconified internal frame on the desktop to its normal state.
 */
final class RestoreFramesListener implements ActionListener {

    RestoreFramesListener(MainWindow main) {
        app = main;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {

        JInternalFrame frame;
        JInternalFrame[] frames = app.desktop.getAllFrames();
        // With no frames there is nothing to restore.
        if (frames.length == 0) {
            return;
        }

        for (int i = 0; i < frames.length; i++) {
            frame = frames[i];
            try {
                // A maximized frame is only un-maximized; the icon check runs only for frames that
                // are not maximized.
                if (frame.isMaximum()) {
                    frame.setMaximum(false);
                } else if (frame.isIcon()) {
                    frame.setIcon(false);
                }
            } catch (PropertyVetoException ex) {
                AppLog.logException("Application Error",ex);
            }
        }

    }

    private MainWindow app;
}

package common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.InputStream;

import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;

/**
 * Replaces the current workspace with one read from a file the user picks. It asks for the file
 * first and then requires every open frame to agree to close. Only then does it clear the desktop,
 * the selection, the workspace and the undo history, and finally it reads and restores the chosen
 * file.
 */
final class OpenWorkspaceListener implements ActionListener {

    OpenWorkspaceListener(MainWindow main) {
        app = main;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        BusyIndicator.show(app);
        FileDialog picker = app.createFileDialog();
        // A cancelled dialog returns before any frame is touched; each early return hides the busy
        // indicator first.
        if (!picker.chooseOpenFile(app, app.getAppName() + " - Select the file to open", app.workspaceDirectory, null, FileType.EXW, "Workspace")) {
            BusyIndicator.hide(app);
            return;
        }

        JInternalFrame[] frames = app.desktop.getAllFrames();
        DocumentFrame frame;
        // A single frame that refuses to close aborts the open with nothing removed.
        for (int i = 0; i < frames.length; i++) {
            frame = (DocumentFrame) frames[i];
            if (!frame.canClose()) {
                BusyIndicator.hide(app);
                return;
            }
        }

        app.desktop.removeAll();
        app.desktop.setSelectedFrame(null);
        app.clearWorkspace();
        app.undoManager.discardAllEdits();
        app.refreshEditState();

        // Reading happens after the clearing, so a failed read leaves an empty workspace plus an
        // error dialog.
        try (InputStream in = new BufferedInputStream(new FileInputStream(picker.getSelectedFile()))) {
            // Read in File
            WorkSpace extract = WorkSpace.read(in);
            extract.restoreWorkSpace(app);
            // Repaint so the restored frames are drawn right away.
            app.paintAll(app.getGraphics());
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(app, "Run Time Error: " + ex.getMessage(), app.getAppName(), JOptionPane.ERROR_MESSAGE);
            AppLog.logException("Application Error", ex);
        }

        app.updateMenus();

        BusyIndicator.hide(app);
    }

    private MainWindow app;
}

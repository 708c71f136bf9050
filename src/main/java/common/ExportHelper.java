package common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

import javax.swing.JOptionPane;

import common.synth.Settings;
import common.synth.folder.NodeFolder;

/**
 * File > Export Windows: runs an ExportTask, which writes each window's banks here.
 */
final class ExportHelper implements ActionListener {

    ExportHelper(MainWindow main) {
        app = main;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        app.tm.run(new ExportTask(this, app));
    }

    /**
     * Write the banks of one part of a window under Settings.exportPath/name.
     */
    static void export(String name, Object data) {
        try {
            ((NodeFolder) data).save(new File(Settings.exportPath, name));
        } catch (IOException e) {
            AppLog.logException("Export of " + name + " failed", e);
            JOptionPane.showMessageDialog(null, "Export of " + name + " failed: " + e.getMessage(),
                    MainWindow.getApplicationTitle(), JOptionPane.ERROR_MESSAGE);
        }
    }

    MainWindow app;
}

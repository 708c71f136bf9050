/*
 * Opens the application's PDF document from the PDF directory with the desktop's default viewer.
 */
package common;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JOptionPane;

final class OpenPdfListener implements ActionListener {

    OpenPdfListener(MainWindow main) {
        app = main;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        // Without desktop support the action does nothing.
        if (Desktop.isDesktopSupported()) {
            try {
                final String pdfName = app.getAppName() + ".pdf";
                final String sep = System.getProperty("file.separator");
                // The path is pdfDirectory, then the platform separator, then the application name
                // plus ".pdf".
                File file = new File(MainWindow.pdfDirectory + sep + pdfName);
                Desktop.getDesktop().open(file);
            } catch (Exception e) {
                JOptionPane.showMessageDialog(app, "Error opening PDF document file " + e.getMessage(), app.getAppName(), JOptionPane.ERROR_MESSAGE);
                AppLog.logException("Error opening PDF document file", e);
            }

        }
    }

    private MainWindow app;
}

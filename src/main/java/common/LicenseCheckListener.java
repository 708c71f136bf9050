/*
 * Shows the license dialog, then sets the title and application state to match the license status
 * read after setVisible returns.
 */
package common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class LicenseCheckListener implements ActionListener {

    LicenseCheckListener(MainWindow main) {
        app = main;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        // Captured before the dialog so that a newly entered license can be told apart from one
        // that was already present.
        boolean before = License.isLicensed();
        LicenseDialog dialog = new LicenseDialog(app, app.getAppName());
        dialog.setVisible(true);
        if (!License.isLicensed()) {
            app.setTitle(app.title + "   -- (UNLICENSED: File Save and MIDI Export Disabled)");
        } else if (!before) {
            System.out.println("Do Something to enable Licenses");
            License.activate();
            app.setTitle(app.title);
            app.appState.update();
        }
    }

    private MainWindow app;
}

/*
 * Menu action that asks the main window to apply the default source, target, offset and length
 * from Settings, passing null as the first argument.
 */
package common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import common.synth.Settings;

final class ApplyDefaultsListener implements ActionListener {

    ApplyDefaultsListener(MainWindow main) {
        this.app = main;

    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        app.applyDefaults(null, Settings.defaultSource, Settings.defaultTarget, Settings.defaultOffset, Settings.defaultLength);
    }

    private MainWindow app;

}

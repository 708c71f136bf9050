package support;

import common.MainWindow;
import common.synth.Settings;

/**
 * Last step of the start: show the main window, then the tips when the user wants them.
 */
public final class Startup {
    public static void init() {
        MainWindow app = MainWindow.getApplication();
        app.setVisible(true);
        if (Settings.tipsShowAtStartup) {
            app.showTipsDialog();
        }
    }
}

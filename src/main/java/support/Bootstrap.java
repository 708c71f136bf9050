package support;

import common.License;
import common.synth.Settings;

/**
 * First step of the start: the settings, and the licence key kept in them.
 */
public final class Bootstrap {
    public static void init() {
        Settings.load();
        License.check();
    }
}

package common;

import java.awt.Component;
import java.awt.Cursor;

/**
 * Shows the wait cursor over a component while work is done.
 */
public final class BusyIndicator {
    public static void show(Component component) {
        component.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    }

    public static void hide(Component component) {
        component.setCursor(Cursor.getDefaultCursor());
    }
}

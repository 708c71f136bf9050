package common;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * On resize, updates the main window's status bar with the selected frame's preview.
 */
final class ResizeListener extends ComponentAdapter {

    ResizeListener(MainWindow main) {
        super();
        app = main;
    }

    @Override
    public final void componentResized(ComponentEvent event) {
        DocumentFrame frame = (DocumentFrame) app.desktop.getSelectedFrame();
        if (frame != null) {
            // Nothing is updated when no frame is selected; getPreview is called with true.
            app.statusBar.update(frame.getPreview(true));
        }
    }

    private MainWindow app;
}

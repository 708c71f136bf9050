/*
 * When a frame is selected, marks that frame's content and then loads a file through the main
 * window, with the busy indicator shown throughout.
 */
package common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class LoadListener implements ActionListener {

    LoadListener(MainWindow main) {
        app = main;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        BusyIndicator.show(app);
        DocumentFrame frame = (DocumentFrame) app.desktop.getSelectedFrame();
        if (frame != null) {
            // The content is marked before loadFile is called.
            frame.content.mark();
            app.loadFile(app);
        }
        BusyIndicator.hide(app);
    }

    private MainWindow app;
}

package common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * When a frame is selected, marks that frame's content and then saves through the main window,
 * with the busy indicator shown throughout.
 */
final class SaveAsListener implements ActionListener {

    SaveAsListener(MainWindow main) {
        this.app = main;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        BusyIndicator.show(app);
        DocumentFrame frame = (DocumentFrame) app.desktop.getSelectedFrame();
        if (frame != null) {
            frame.content.mark();
            // Passes true to saveFile, where the plain save action passes false.
            app.saveFile(true);
        }
        BusyIndicator.hide(app);
    }

    private MainWindow app;
}

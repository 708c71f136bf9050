package common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * When a frame is selected, marks that frame's content and then saves through the main window,
 * with the busy indicator shown throughout.
 */
final class SaveFileListener implements ActionListener {

    SaveFileListener(MainWindow main) {
        this.app = main;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        BusyIndicator.show(app);
        DocumentFrame frame = (DocumentFrame) app.desktop.getSelectedFrame();
        if (frame != null) {
            frame.content.mark();
            // Passes false to saveFile, where the save-as action passes true.
            app.saveFile(false);
        }
        BusyIndicator.hide(app);
    }

    private MainWindow app;
}

/*
 * Action that empties the main window's undo history.
 */
package common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ClearHistoryListener implements ActionListener {

    ClearHistoryListener(MainWindow main) {
        app = main;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        app.undoManager.discardAllEdits();
        // Refresh after the discard so the edit state shown matches the now empty history.
        app.refreshEditState();
    }

    private MainWindow app;
}

/*
 * Hands a new RedoTask, built from this listener and its window, to app.tm.run on each action.
 */
package common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Edit > Redo: runs a RedoTask.
 */
final class TaskOwner implements ActionListener {

    TaskOwner(MainWindow main) {
        app = main;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        app.tm.run(new RedoTask(this, app));
    }

    MainWindow app;
}

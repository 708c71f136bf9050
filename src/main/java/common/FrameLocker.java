/*
 * Window > Unlock All: each click hands a new LockFramesTask to the main window's task manager,
 * which executes and then finishes it.
 */
package common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Window > Unlock All: runs a LockFramesTask.
 */
final class FrameLocker implements ActionListener {

    FrameLocker(MainWindow main) {
        app = main;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        app.tm.run(new LockFramesTask(this, app));
    }

    MainWindow app;
}

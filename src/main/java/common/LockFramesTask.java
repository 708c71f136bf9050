package common;

import javax.swing.JInternalFrame;

/**
 * Provide a task for unlocking all device frames.
 */
final class LockFramesTask extends AppTask {

    /**
     * Construct when 'owner' handles the request.
     *
     * @param unlocker the Frame locker/unlocker
     * @param main the main window of the application
     */
    LockFramesTask(FrameLocker unlocker, MainWindow main) {
        super(main);
        this.owner = unlocker;
    }

    /**
     * Execute the unlock.
     */
    @Override
    public final void execute() {

        BusyIndicator.show(owner.app);

        JInternalFrame[] frames = owner.app.desktop.getAllFrames();

        DocumentFrame frame;
        for (int i = 0; i < frames.length; i++) {
            frame = (DocumentFrame) frames[i];
            if (frame != null) {
                frame.setLocked(false);
            }
        }

        BusyIndicator.hide(owner.app);
    }

    /**
     * Nothing to do afterwards.
     */
    @Override
    public final void finish() {
    }

    /**
     * Owner of this task.
     */
    private FrameLocker owner;
}

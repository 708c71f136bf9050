package common;

import javax.swing.JInternalFrame;

/**
 * Redoes the last undone edit in execute, then in finish refreshes the edit state and every frame
 * and hands the selected frame to the main window's redoFrame.
 */
final class RedoTask extends AppTask {

    RedoTask(TaskOwner caller, MainWindow main) {
        super(main);
        this.owner = caller;
    }

    @Override
    public final void execute() {
        this.owner.app.undoManager.redo();
        this.owner.app.updateRedoState();
    }

    @Override
    public final void finish() {
        this.owner.app.refreshEditState();
        JInternalFrame[] frames = this.owner.app.desktop.getAllFrames();
        DocumentFrame frame;
        for (int i = 0; i < frames.length; i++) {
            frame = (DocumentFrame) frames[i];
            frame.refresh();
            // Every frame is refreshed, but only the selected one is passed to redoFrame.
            if (frame.isSelected()) {
                this.owner.app.redoFrame(frame);
            }
        }
    }
    private TaskOwner owner;
}

package common;

import java.io.File;

/**
 * Task to apply the contents of the file to the data of the current frame.
 */
final class ApplyFileTask extends AppTask {

    /**
     * Constructor sets the parent callers file information and
     * what type is to be applied to the frame.
     *
     * @param caller the main window
     * @param main the main window of the application
     * @param file the file to apply to the frame
     * @param mode the type of the file to apply.
     */
    ApplyFileTask(MainWindow caller, MainWindow main, File file, FileType mode) {
        super(main);
        this.app = caller;
        this.file = file;
        this.mode = mode;
    }

    /**
     * Apply the file data to the selected frame.
     */
    @Override
    public final void execute() {
        BusyIndicator.show(app);
        DocumentFrame frame = (DocumentFrame) app.desktop.getSelectedFrame();
        if (frame != null) {
            frame.applyFile(file, mode);
        }
        BusyIndicator.hide(app);
    }

    /**
     * Nothing to do after the file is applied to the frame.
     */
    @Override
    public final void finish() {
    }

    /**
     * Main window that holds the frames.
     */
    private MainWindow app;

    /**
     * File to apply to frame
     */
    private File file;
    /**
     * Apply the file of this type.
     */
    private FileType mode;
}

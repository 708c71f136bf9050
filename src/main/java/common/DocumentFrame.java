package common;

import java.io.File;

import javax.swing.JInternalFrame;

import common.synth.TableView;

/**
 * A window of the main window's desktop.
 */
public abstract class DocumentFrame extends JInternalFrame {
    /**
     * The active table view: the one the Edit menu acts on.
     */
    protected TableView content = null;

    protected DocumentFrame(String title) {
        super(title, true, true, true, true);
    }

    public final TableView getContent() {
        return content;
    }

    /**
     * True when the window may close; a window with unsaved edits asks first.
     */
    public abstract boolean canClose();

    /**
     * The window's close box: it closes only when the window may close.
     */
    @Override
    public void doDefaultCloseAction() {
        if (canClose()) {
            super.doDefaultCloseAction();
        }
    }

    /**
     * Apply the contents of a file to the window's data.
     */
    public abstract void applyFile(File file, FileType mode);

    /**
     * A locked window can't be resized, maximised or iconified: Window > Tile locks the windows
     * in their tiles and Window > Unlock All frees them.
     */
    public final void setLocked(boolean locked) {
        setResizable(!locked);
        setMaximizable(!locked);
        setIconifiable(!locked);
    }

    /**
     * The first part of the window's data (the patches), its name and its data.
     */
    public abstract boolean hasFirstPart();

    public abstract String getFirstName();

    public abstract Object getFirstData();

    /**
     * The second part of the window's data (the sequences): whether there is one, whether it is
     * shown, its name and its data.
     */
    public abstract boolean hasSecond();

    public abstract boolean isSecondEnabled();

    public abstract String getSecondName();

    public abstract Object getSecondData();

    /**
     * A line on the selected entry for the status bar.
     */
    public abstract String getPreview(boolean full);

    /**
     * Show the window's title and data afresh.
     */
    public abstract void refresh();
}

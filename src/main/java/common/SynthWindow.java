package common;

import java.io.File;

import javax.swing.JComponent;
import javax.swing.JOptionPane;

import common.synth.Node;
import common.synth.SynthModel;
import common.synth.TableView;

/**
 * A window on one synth model: browsers and tables of its banks.
 */
public abstract class SynthWindow extends DocumentFrame {

    protected SynthWindow(String title) {
        super(title);
    }

    public abstract SynthModel getSynth();

    /**
     * The patch table view, or null.
     */
    public abstract TableView getPrimaryTable();

    /**
     * The sequence table view, or null.
     */
    public abstract TableView getSecondaryTable();

    /**
     * The view that last had the focus: a browser or a table view.
     */
    public abstract JComponent getActiveView();

    /**
     * Read the window's directory again, dropping unsaved edits.
     */
    public abstract void reload(MainWindow app, File file);

    public final boolean isUntitled() {
        return getSynth().getFile() == null;
    }

    /**
     * The directory's name (or its path when full), "Untitled" for a new window, and a star while
     * there are unsaved edits.
     */
    public final String getDisplayTitle(boolean full) {
        File file = getSynth().getFile();
        String title = file == null ? "Untitled" : full ? file.getAbsolutePath() : file.getName();
        return getSynth().isModified() ? title + " *" : title;
    }

    public final boolean isPrimaryTableEmpty() {
        return isEmpty(getPrimaryTable());
    }

    public final boolean hasSecondaryTable() {
        return getSecondaryTable() != null;
    }

    public final boolean isSecondaryTableEmpty() {
        return isEmpty(getSecondaryTable());
    }

    private static boolean isEmpty(TableView view) {
        return view == null || view.getTable().getRowCount() == 0;
    }

    @Override
    public final boolean canClose() {
        return !getSynth().isModified() || JOptionPane.showConfirmDialog(this,
                getDisplayTitle(true) + " has unsaved edits. Close it anyway?", MainWindow.getApplicationTitle(),
                JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
    }

    @Override
    public final void refresh() {
        setTitle(getDisplayTitle(false));
        repaint();
    }

    /**
     * The selected entry of the active table: its bank, number and name when full, else its name.
     */
    @Override
    public final String getPreview(boolean full) {
        Node entry = ClipboardUtil.getSelectedIndex() > 0 ? getSynth().getSelectedEntry() : null;
        if (entry == null) {
            return " ";
        }
        return full ? entry.getParent() + " " + (entry.getRow() + 1) + ": " + entry.getName() : entry.getName();
    }
}

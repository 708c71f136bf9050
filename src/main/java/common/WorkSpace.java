package common;

import java.io.File;

import common.synth.Settings;

/**
 * A workspace: the directories of the open windows, kept in an .exw file by java.beans.XMLEncoder.
 */
public class WorkSpace {
    private String[] directories = new String[0];

    public WorkSpace() {
    }

    public String[] getDirectories() {
        return directories;
    }

    public void setDirectories(String[] directories) {
        this.directories = directories;
    }

    /**
     * Open a window for each directory.
     */
    public void restoreWorkSpace(MainWindow app) {
        for (String directory : directories) {
            app.openFile(new File(directory), Settings.openPatchBrowser, Settings.openSequenceBrowser,
                    Settings.openPatchTable, Settings.openSequenceTable);
        }
    }
}

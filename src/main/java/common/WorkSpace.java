package common;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import common.synth.Settings;

/**
 * A workspace: the directories of the open windows, kept in an .exw file by java.beans.XMLEncoder
 * and read back by read.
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
     * Read a workspace as XMLEncoder wrote it: the root object must be a WorkSpace, and the strings
     * are its directories. Nothing that the file names is created or called.
     */
    public static WorkSpace read(InputStream in) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        Element root = factory.newDocumentBuilder().parse(in).getDocumentElement();
        NodeList objects = root.getElementsByTagName("object");
        if (objects.getLength() == 0 || !WorkSpace.class.getName().equals(((Element) objects.item(0)).getAttribute("class"))) {
            throw new IOException("not a workspace");
        }
        NodeList strings = root.getElementsByTagName("string");
        WorkSpace workSpace = new WorkSpace();
        workSpace.directories = new String[strings.getLength()];
        for (int i = 0; i < strings.getLength(); i++) {
            workSpace.directories[i] = strings.item(i).getTextContent();
        }
        return workSpace;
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

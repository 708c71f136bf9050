/*
 * Wraps a Swing file chooser to pick a directory, a file to open or a file to save, and records
 * the outcome in the directory and file fields, which getDirectory and getFile read once a choose
 * method returns true. Each choose method seeds those fields from its arguments, configures the
 * chooser, shows it, and then replaces them with the user's selection. Subclasses supply accepts,
 * which decides whether a name fits a file type, and setFileType, which applies a type to the
 * chooser. While saving, the dialog also listens to its own property changes so that switching the
 * file filter rewrites the selected name's extension; the shared fileType field carries that
 * choice back to chooseSaveFile.
 */
package common;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import common.synth.SynthConstants;

public abstract class FileDialog extends JFileChooser implements PropertyChangeListener
{
    /**
     * Parent folder of the last choice; for chooseDirectory it is the chosen directory itself.
     */
    private File directory;
    /**
     * Last chosen file; null after chooseDirectory and whenever the starting point was not an
     * existing file.
     */
    private File file;
    /**
     * Type in use while saving; chooseSaveFile seeds it and propertyChange replaces it when the
     * user switches to a typed filter.
     */
    protected FileType fileType;

    public FileDialog()
    {
        directory = null;
        file = null;
        fileType = null;
    }

    /**
     * Get the current directory.
     *
     * @return the directory
     */
    public final File getDirectory()
    {
        return (directory);
    }

    /**
     * Get the selected file.
     * 
     * @return the file
     */
    public final File getFile()
    {
        return (file);
    }

    /**
     * Check if the specified file is accepted within the context of the
     * specified file-type.
     * 
     * @param file the file to check.
     * @param checkType the type for which the file is being checked.
     * 
     * @return true if the file is accepted, false otherwise. 
     */
    public abstract boolean accepts(final File file, final FileType checkType);

    /**
     * Choose a directory.
     * <p>
     * 
     * @param parent  the parent GUI component.
     * @param selectedDirectory the initially selected directory.
     * @param helpAnchor the help anchor.
     * @return true if a directory was chosen, false otherwise.
     */

    public final boolean chooseDirectory(final Component parent, final File selectedDirectory, String helpAnchor)
    {
        // The fields are reset before the dialog opens, so after a cancel they hold the starting
        // directory and a null file rather than an earlier result.
        directory = selectedDirectory;
        file = null;
        setDialogTitle("Select a directory");
        // This mode stays on the chooser; chooseFile and chooseSaveFile don't set it, so a later
        // call on the same instance still accepts only directories until chooseOpenFile sets
        // FILES_ONLY.
        setFileSelectionMode(DIRECTORIES_ONLY);

        if (directory != null)
        {
            setSelectedFile(directory);
        }

        MainWindow.setHelpAnchor(this, helpAnchor);

        if (showDialog(parent, "Select") != FileDialog.APPROVE_OPTION)
        {
            return (false);
        }

        // A typed path that doesn't exist is not taken as the result; the folder the chooser is
        // currently showing is used instead.
        if (getSelectedFile().exists())
        {
            directory = getSelectedFile();
        }
        else
        {
            directory = getCurrentDirectory();
        }

        return (true);
    }

    /**
     * Choose a file and set the directory elements.
     * 
     * @param parent the parent GUI component
     * @param dialogTitle the dialog title
     * @param selectedFile the initially selected file or directory
     * @param selectedFileType the file type
     * @param helpAnchor the help anchor
     * @return true if a file was chosen, false otherwise
     */
    public final boolean chooseFile(final Component parent, final String dialogTitle, final File selectedFile, final FileType selectedFileType,
            final String helpAnchor)
    {
        /*
         * Set the local state.
         */
        if (selectedFile.isDirectory())
        {
            directory = selectedFile;
            file = null;
        }
        else if (selectedFile.exists())
        {
            /* 
             * Exists, so must be an actual file.
             */
            directory = selectedFile.getParentFile();
            file = selectedFile;
        }
        else
        {
            directory = new File(SynthConstants.DEFAULT_DIRECTORY);
            file = null;
        }

        setDialogTitle(dialogTitle);

        if (directory != null)
        {
            setCurrentDirectory(directory);
        }

        if (file != null)
        {
            setSelectedFile(file);
        }

        setFileType(selectedFileType);
        MainWindow.setHelpAnchor(this, helpAnchor);

        /*
         * Show the dialog.
         */
        if (showDialog(parent, "OK") != APPROVE_OPTION)
        {
            return (false);
        }

        /*
         * Update the file references.
         */
        file = getSelectedFile();
        directory = getSelectedFile().getParentFile();

        return (true);
    }

    /**
     * Choose an open file.
     * <p>
     * 
     * @param parent
     *            the parent GUI component.
     * @param dialogTitle
     *            the dialog title
     * @param defaultDirectory
     *            the directory
     * @param initialFile
     *            the initial file
     * @param selectedFileType
     *            the file type
     * @param helpTag
     *            the help anchor
     * @return true if a file was chosen, false otherwise
     */
    public final boolean chooseOpenFile(MainWindow parent, final String dialogTitle, final File defaultDirectory, final File initialFile,
            FileType selectedFileType, final String helpTag)
    {

        // Unlike chooseFile and chooseSaveFile, initialFile is stored but never preselected in the
        // chooser; it is only the value getFile returns if the dialog is cancelled.
        directory = defaultDirectory;
        file = initialFile;

        setDialogTitle(dialogTitle);

        setFileSelectionMode(FILES_ONLY);

        if (directory != null)
        {
            setCurrentDirectory(directory);
        }

        setFileType(selectedFileType);
        MainWindow.setHelpAnchor(this, helpTag);

        if (showOpenDialog(parent) != APPROVE_OPTION)
        {
            return (false);
        }

        file = getSelectedFile();
        directory = getSelectedFile().getParentFile();

        return (true);
    }

    /**
     * Choose a file to save to.
     * <p>
     * 
     * @param parent
     *            the parent GUI component.
     * @param dialogTitle
     *            the dialog title
     * @param defaultDirectory
     *            the directory
     * @param initialFile
     *            the initial file
     * @param fileType
     *            the file type
     * @param helpTag
     *            the help anchor
     * @return true if a file was chosen and may be written, false otherwise
     */
    public final boolean chooseSaveFile(final Component parent, final String dialogTitle, File defaultDirectory, File initialFile,
            FileType fileType, String helpTag)
    {
        directory = defaultDirectory;
        file = initialFile;
        // The field must be set before the listener is added, because propertyChange compares the
        // current name against this type when the filter changes.
        this.fileType = fileType;

        setDialogTitle(dialogTitle);

        if (directory != null)
        {
            setCurrentDirectory(directory);
        }

        if (file != null)
        {
            setSelectedFile(file);
        }

        setFileType(fileType);
        MainWindow.setHelpAnchor(this, helpTag);
        // The dialog listens to itself while it is shown so that choosing another typed filter
        // renames the selected file; propertyChange reads the file field, which therefore needs a
        // non-null initialFile.
        this.addPropertyChangeListener(this);
        final int answer = showSaveDialog(parent);
        this.removePropertyChangeListener(this);

        if (answer != FileDialog.APPROVE_OPTION)
        {
            return (false);
        }

        file = getSelectedFile();
        // Takes the type propertyChange may have switched to while the dialog was open, so the
        // extension check below uses the filter the user last picked.
        fileType = this.fileType;
        directory = getSelectedFile().getParentFile();

        /*
         * Check the extension.
         */
        if (!accepts(file, fileType))
        {
            // The type's extension is appended to the full path, e.g. a chosen name "take" becomes
            // "take" followed by FileType.getExtension(fileType).
            file = new File(file.getAbsolutePath() + FileType.getExtension(fileType));
        }

        /*
         * Dialog to allow user to overwrite existing file.
         */
        if (file.getAbsoluteFile().exists())
        {
            // Any answer but Yes, closing the question included, rejects the choice and returns
            // false, so the caller leaves the existing file untouched.
            if (JOptionPane.showConfirmDialog(parent, "The file \"" + file.getName() + "\" exists! Overwrite?", MainWindow.getApplicationTitle(),
                    JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
            {
                return (false);
            }
        }

        return (true);
    }

    /**
     * Set the file type.
     * 
     * @param newType the new file type.
     * 
     */
    protected abstract void setFileType(final FileType newType);

    /**
     * Get the file type.
     *
     * @return The currently used file-type.
     * 
     */
    public final FileType getFileType()
    {
        return (fileType);
    }

    /**
     * Renames the pending save file when the file filter changes. It reacts only to
     * "fileFilterChanged" events whose new filter is a TypedFileFilter with a type other than
     * FileType.EMPTY. If the current name already fits the old type, its last four characters are
     * dropped before the new type's extension is added; otherwise the extension is simply
     * appended. The result is pushed back into the chooser, so the name field shows the new
     * extension.
     */
    @Override
    public void propertyChange(final java.beans.PropertyChangeEvent event)
    {
        if (event.getPropertyName().equals("fileFilterChanged")
                && getFileFilter() instanceof TypedFileFilter && ((TypedFileFilter) getFileFilter()).getFileType() != FileType.EMPTY)
        {
            final String parent;
            final String child;
            final File newFile;

            parent = file.getParent();
            child = file.getName();

            if (accepts(file, fileType))
            {
                fileType = ((TypedFileFilter) getFileFilter()).getFileType();
                // E.g. a name accepted under the old type, "abcd" plus a four-character extension,
                // keeps "abcd" and gains the new type's extension.
                newFile = new File(parent + File.separator + child.substring(0, child.length() - 4) + FileType.getExtension(fileType));
            }
            else
            {
                fileType = ((TypedFileFilter) getFileFilter()).getFileType();
                newFile = new File(parent + File.separator + child + FileType.getExtension(((TypedFileFilter) getFileFilter()).getFileType()));
            }

            file = newFile;
            // The directory is rebuilt from the parent path string of the previous file, not read
            // from the chooser.
            directory = new File(parent);
            setSelectedFile(file);
        }
    }
}

package common;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * A file dialog filter that shows directories and the files of one type.
 */
public final class TypedFileFilter extends FileFilter {
    private final FileType fileType;

    public TypedFileFilter(FileType fileType) {
        this.fileType = fileType;
    }

    public FileType getFileType() {
        return fileType;
    }

    @Override
    public boolean accept(File file) {
        return file.isDirectory() || file.getName().endsWith(FileType.getExtension(fileType));
    }

    @Override
    public String getDescription() {
        return fileType + " files (*" + FileType.getExtension(fileType) + ")";
    }
}

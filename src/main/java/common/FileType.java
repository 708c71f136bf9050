package common;

/**
 * The kinds of file the file dialogs choose.
 */
public enum FileType {
    /**
     * No particular kind: a directory.
     */
    EMPTY,
    /**
     * A workspace: the directories of the open windows.
     */
    EXW;

    /**
     * The extension of the type's files, with its dot; empty for EMPTY.
     */
    public static String getExtension(FileType type) {
        return type == EMPTY ? "" : "." + type.name().toLowerCase();
    }
}

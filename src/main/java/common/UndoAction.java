package common;

/**
 * An undoable action that can report why it failed.
 */
public interface UndoAction {
    void reportError();

    void reportErrorDetails();
}

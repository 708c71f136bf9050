package common;

/**
 * What the Edit menu asks of a table before a cut, copy or paste.
 */
public interface ClipboardActions {
    boolean canCut();

    boolean canCopy();

    boolean canPaste();
}

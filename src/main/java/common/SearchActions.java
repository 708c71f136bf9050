package common;

/**
 * Edit > Find in a table.
 */
public interface SearchActions {
    /**
     * Select the next entry whose name holds the search text.
     */
    boolean findNext();

    boolean searchFailed();

    boolean selectLastRow();
}

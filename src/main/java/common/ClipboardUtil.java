package common;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;

import javax.swing.JTable;
import javax.swing.TransferHandler;

import common.synth.ItemTransferHandler;
import common.synth.TableView;

/**
 * The context of the selected window's active table, which the main window sets whenever a table
 * gains focus or changes its selection, and the clipboard calls of the Edit menu on a window's
 * table view.
 */
public final class ClipboardUtil {
    /**
     * 140 to 155 for patch banks P01 to P16, 156 to 171 for sequence banks S01 to S16, 0 for none.
     */
    private static int contextId = 0;
    /**
     * One-based index of the selected row, 0 for none.
     */
    private static int selectedIndex = 0;
    private static int rowCount = 0;

    public static int getContextId() {
        return contextId;
    }

    public static int getSelectedIndex() {
        return selectedIndex;
    }

    public static int getRowCount() {
        return rowCount;
    }

    public static void setContext(int newContextId, int newSelectedIndex, int newRowCount) {
        contextId = newContextId;
        selectedIndex = newSelectedIndex;
        rowCount = newRowCount;
    }

    /**
     * Copy the selected rows to the clipboard with the transfer action.
     */
    public static void copy(MainWindow app, TableView content, int action) {
        export(content, action);
    }

    /**
     * Copy the selected rows to the clipboard and remove them.
     */
    public static void cut(TableView content) {
        export(content, TransferHandler.MOVE);
    }

    /**
     * Paste the clipboard over the rows from the selection on.
     */
    public static void paste(MainWindow app, TableView content) {
        paste(app, content, MainWindow.getPasteFormat());
    }

    public static void paste(MainWindow app, TableView content, int action) {
        importClipboard(content, action);
    }

    /**
     * Paste the clipboard by inserting it at the selection.
     */
    public static void insert(TableView content) {
        importClipboard(content, TransferHandler.LINK);
    }

    public static void selectAll(MainWindow app, TableView content) {
        if (content != null) {
            content.getTable().selectAll();
        }
    }

    private static Clipboard clipboard() {
        return Toolkit.getDefaultToolkit().getSystemClipboard();
    }

    private static void export(TableView content, int action) {
        if (content != null) {
            JTable table = content.getTable();
            table.getTransferHandler().exportToClipboard(table, clipboard(), action);
        }
    }

    /**
     * The table's transfer handler imports the clipboard; LINK makes it insert.
     */
    private static void importClipboard(TableView content, int action) {
        if (content != null) {
            JTable table = content.getTable();
            ItemTransferHandler handler = (ItemTransferHandler) table.getTransferHandler();
            handler.setDropRow(action);
            handler.importData(table, clipboard().getContents(null));
            handler.setDropRow(TransferHandler.COPY);
        }
    }
}

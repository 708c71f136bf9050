package common;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.Transferable;
import java.awt.image.BufferedImage;

import javax.swing.JTable;
import javax.swing.TransferHandler;

import common.synth.ItemTable;
import common.synth.ItemTransferHandler;
import common.synth.Node;
import common.synth.TableView;
import common.synth.TreeModel;

/**
 * The context of the selected window's active table, which the main window sets whenever a table
 * gains focus or changes its selection, the clipboard calls of the Edit menu on a window's table
 * view, and the state of a drag of table rows: what is dragged, the table it is dropped on, where
 * the mouse last was, and the image that follows it.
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
            handler.setDropAction(action);
            handler.importData(table, clipboard().getContents(null));
            handler.setDropAction(TransferHandler.COPY);
        }
    }

    private static Node contents = null;
    private static boolean dragging = false;
    private static ItemTable dropTable = null;
    private static Point lastDragPoint = null;
    private static int rowHeight = 16;
    private static BufferedImage dragImage = null;

    public static void setSingleContents(Transferable item, TreeModel source) {
        contents = (Node) item;
    }

    /**
     * The contents are a MultipleNode of the selected rows.
     */
    public static void setMultipleContents(Transferable items, TreeModel source, int count) {
        contents = (Node) items;
    }

    public static Node getContents() {
        return contents;
    }

    public static void startDrag() {
        dragging = true;
    }

    public static boolean isDragging() {
        return dragging;
    }

    /**
     * End the drag: forget its state and repaint the table it was dropped on.
     */
    public static void endDrag() {
        contents = null;
        dragging = false;
        lastDragPoint = null;
        dragImage = null;
        if (dropTable != null) {
            dropTable.repaint();
            dropTable = null;
        }
    }

    public static void setDropTable(ItemTable table) {
        dropTable = table;
    }

    public static Point getLastDragPoint() {
        return lastDragPoint;
    }

    public static void setLastDragPoint(Point point) {
        lastDragPoint = point;
    }

    public static int getRowHeight() {
        return rowHeight;
    }

    public static void setRowHeight(int height) {
        rowHeight = height;
    }

    public static Image getDragImage() {
        return dragImage;
    }

    /**
     * Make the image that follows the mouse: the top row's number and the text.
     */
    public static void showDragImage(String text, int row, int height) {
        dragImage = new BufferedImage(200, Math.max(height, 1), BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = dragImage.createGraphics();
        g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.6f));
        g.setColor(new Color(0x99bbee));
        g.fillRect(0, 0, dragImage.getWidth(), dragImage.getHeight());
        g.setColor(Color.BLACK);
        g.drawString((row + 1) + "  " + text, 4, Math.min(height, rowHeight) - 4);
        g.dispose();
    }
}

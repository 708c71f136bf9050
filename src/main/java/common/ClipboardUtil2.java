package common;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.datatransfer.Transferable;
import java.awt.image.BufferedImage;

import common.synth.ItemTable;
import common.synth.Node;
import common.synth.TreeModel;

/**
 * The state of a drag of table rows: what is dragged, the table it is dropped on, where the mouse
 * last was, and the image that follows it.
 */
public final class ClipboardUtil2 {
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
    public static void clear() {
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

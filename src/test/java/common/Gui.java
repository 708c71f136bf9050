package common;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import common.synth.TableView;
import talneRa.TalneRa;

/**
 * Test helper: starts the program, runs actions on the event thread and answers the modal dialogs
 * they show.
 */
public final class Gui {
    private Gui() {
    }

    /**
     * A reply that closes the dialog with its close box instead of answering it.
     */
    public static final Consumer<JDialog> CLOSE_BOX = dialog -> dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING));

    /**
     * Start the program as main does, closing the tips shown at start-up.
     */
    public static TalneRa start() throws Exception {
        new Thread(() -> TalneRa.main(new String[0])).start();
        JDialog tips = waitForDialog("muse.factory Tips and Tricks");
        SwingUtilities.invokeAndWait(() -> button(tips, "Close").doClick());
        return (TalneRa) MainWindow.getApplication();
    }

    /**
     * Run the action on the event thread. Each reply answers the next dialog the action shows: a
     * button's text, "type:" and a text for an input dialog, buttons to click in turn, a File for a
     * file chooser, or code to run on the dialog. Returns the messages (or titles) of the dialogs
     * answered.
     */
    public static List<String> answer(Runnable action, Object... replies) throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<Throwable> error = new AtomicReference<>();
        SwingUtilities.invokeLater(() -> {
            try {
                action.run();
            } catch (Throwable t) {
                error.set(t);
            } finally {
                done.countDown();
            }
        });
        List<String> messages = new ArrayList<>();
        for (Object reply : replies) {
            JDialog dialog = waitForDialog(null);
            messages.add(text(dialog));
            SwingUtilities.invokeLater(() -> reply(dialog, reply));
            Thread.sleep(100);
            long end = System.currentTimeMillis() + 10000;
            while (dialog.isShowing() && showingDialog(null) == dialog && System.currentTimeMillis() < end) {
                Thread.sleep(20);
            }
        }
        if (!done.await(20, TimeUnit.SECONDS)) {
            JDialog open = showingDialog(null);
            fail("action did not end" + (open == null ? "" : ": dialog \"" + text(open) + "\" open"));
        }
        if (error.get() != null) {
            throw new AssertionError(error.get());
        }
        return messages;
    }

    /**
     * Run the action on the event thread, where it shows no dialog.
     */
    public static void run(Runnable action) throws Exception {
        answer(action);
    }

    /**
     * Click the menu item whose text starts with the text, as the user does.
     */
    public static List<String> click(MainWindow app, String menu, String item, Object... replies) throws Exception {
        JMenuItem menuItem = menuItem(app, menu, item);
        return answer(menuItem::doClick, replies);
    }

    public static JMenuItem menuItem(MainWindow app, String menu, String item) {
        for (int i = 0; i < app.getJMenuBar().getMenuCount(); i++) {
            JMenu jMenu = app.getJMenuBar().getMenu(i);
            if (jMenu.getText().equals(menu)) {
                for (Component c : jMenu.getMenuComponents()) {
                    if (c instanceof JMenuItem && ((JMenuItem) c).getText().startsWith(item)) {
                        return (JMenuItem) c;
                    }
                }
            }
        }
        throw new AssertionError("no menu item " + menu + " > " + item);
    }

    /**
     * The names of a table's rows.
     */
    public static List<String> names(TableView view) {
        List<String> names = new ArrayList<>();
        for (int row = 0; row < view.getTable().getRowCount(); row++) {
            names.add((String) view.getTable().getValueAt(row, 1));
        }
        return names;
    }

    /**
     * The names of a bank of 16 entries: the names given, then initial entries.
     */
    public static List<String> bank(String initial, String... names) {
        List<String> bank = new ArrayList<>(List.of(names));
        bank.addAll(Collections.nCopies(16 - names.length, initial));
        return bank;
    }

    public static JInternalFrame[] frames(MainWindow app) {
        return app.desktop.getAllFrames();
    }

    /**
     * Close every window without asking, and forget the edits.
     */
    public static void closeAll(MainWindow app) throws Exception {
        run(() -> {
            for (JInternalFrame frame : app.desktop.getAllFrames()) {
                frame.dispose();
                app.desktop.remove(frame);
            }
            app.undoManager.discardAllEdits();
            app.history.clear();
            app.updateMenus();
        });
    }

    /**
     * A Moog Muse directory: PB01 (Lead, Pads, Bass), PB02 (Brass) and SB01 (Arp, Drums).
     */
    public static File museDirectory(Path root) throws IOException {
        entry(root, "patches/PB01 bank/patch01", "Lead\nlead data\n");
        entry(root, "patches/PB01 bank/patch02", "Pads\npads data\n");
        entry(root, "patches/PB01 bank/patch03", "Bass\nbass data\n");
        entry(root, "patches/PB02 bank/patch01", "Brass\nbrass data\n");
        entry(root, "sequences/SB01 bank/seq01", "Arp\narp data\n");
        entry(root, "sequences/SB01 bank/seq02", "Drums\ndrum data\n");
        return root.toFile();
    }

    public static void entry(Path root, String path, String text) throws IOException {
        Files.createDirectories(root.resolve(path).getParent());
        Files.writeString(root.resolve(path), text);
    }

    private static JDialog waitForDialog(String title) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        JDialog dialog;
        while ((dialog = showingDialog(title)) == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertNotNull("no dialog " + (title == null ? "" : title) + " shown", dialog);
        return dialog;
    }

    /**
     * The dialog of the title, or the one shown last.
     */
    private static JDialog showingDialog(String title) {
        JDialog found = null;
        for (Window window : Window.getWindows()) {
            if (window instanceof JDialog && window.isShowing()
                    && (title == null || title.equals(((JDialog) window).getTitle()))) {
                found = (JDialog) window;
            }
        }
        return found;
    }

    private static String text(JDialog dialog) {
        JOptionPane pane = find(dialog, JOptionPane.class);
        return pane == null ? dialog.getTitle() : String.valueOf(pane.getMessage());
    }

    @SuppressWarnings("unchecked")
    private static void reply(JDialog dialog, Object reply) {
        if (reply instanceof Consumer) {
            ((Consumer<JDialog>) reply).accept(dialog);
            return;
        }
        if (reply instanceof String[]) {
            for (String button : (String[]) reply) {
                button(dialog, button).doClick();
            }
            return;
        }
        if (reply instanceof File) {
            JFileChooser chooser = find(dialog, JFileChooser.class);
            chooser.setSelectedFile((File) reply);
            chooser.approveSelection();
            return;
        }
        String button = (String) reply;
        if (button.startsWith("type:")) {
            find(dialog, JTextField.class).setText(button.substring(5));
            button = "OK";
        }
        button(dialog, button).doClick();
    }

    public static AbstractButton button(Container container, String text) {
        for (AbstractButton button : findAll(container, AbstractButton.class)) {
            if (text.equals(button.getText())) {
                return button;
            }
        }
        throw new AssertionError("no button " + text);
    }

    public static <T> T find(Container container, Class<T> type) {
        List<T> found = findAll(container, type);
        return found.isEmpty() ? null : found.get(0);
    }

    private static <T> List<T> findAll(Container container, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Component c : container.getComponents()) {
            if (type.isInstance(c)) {
                found.add(type.cast(c));
            }
            if (c instanceof Container) {
                found.addAll(findAll((Container) c, type));
            }
        }
        return found;
    }
}

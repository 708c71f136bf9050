/*
 * Builds the application frame: a desktop of document windows with a menu bar, a tool bar and a
 * six-cell status bar, and stores itself as the application that static callers reach. Each menu
 * item and tool button is paired with a BooleanSupplier rule in one of two EnableControllers, and
 * updateMenus or AppState.update evaluates those rules again whenever the selection, the desktop
 * or the undo history changes. Edits from every table arrive through undoableEditHappened, go into
 * the one shared UndoManager and mark their window modified. Commands that may fail run through
 * TaskManager, which executes and then finishes a task, or cancels and logs it on a
 * RuntimeException. Subclasses supply the synth-specific windows, dialogs, names and capabilities
 * through the abstract methods.
 */
package common;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyVetoException;
import java.beans.XMLEncoder;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.help.HelpSetException;
import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.TransferHandler;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.undo.UndoManager;

import common.synth.ItemTable;
import common.synth.Settings;
import common.synth.SynthConstants;
import common.synth.SynthModel;
import common.synth.TableView;
import common.synth.midi.MidiPort;

/**
 * The main window: a desktop of synth windows, with the menu bar, the tool bar and the status bar.
 * It creates the listeners of the menu items and enables each item for the selected window and
 * the state of the application.
 */
public abstract class MainWindow extends JFrame implements Resources, UndoableEditListener {
    /**
     * Appended to the frame title when the application is not licensed at construction time.
     */
    public static final String UNLICENSED = "   -- (UNLICENSED: File Save and MIDI Export Disabled)";

    /**
     * The bounds of a new synth window.
     */
    public static Rectangle windowSettings = new Rectangle(0, 0, 760, 440);

    /**
     * How a synth window splits its browsers from its tables.
     */
    public static int windowLayout = JSplitPane.HORIZONTAL_SPLIT;

    /**
     * The directory of the manual, muse.factory.pdf.
     */
    public static String pdfDirectory = new File("doc").getAbsolutePath();

    /**
     * The most recently constructed main window; the constructor sets it, and getApplication hands
     * it to code such as License.check, which skips its check while it is null.
     */
    private static MainWindow application = null;
    /**
     * Set from the constructor's productName, so a dialog shown before construction gets an empty
     * title.
     */
    private static String applicationTitle = "";

    /**
     * Holds the document windows; the methods below cast every frame on it to DocumentFrame or
     * SynthWindow, so only such frames may be added.
     */
    protected final JDesktopPane desktop = new JDesktopPane();
    /**
     * Runs tasks synchronously on the calling thread, which for a menu click is the event thread.
     */
    protected final TaskManager tm = new TaskManager();
    protected final StatusBar statusBar = new StatusBar();
    /**
     * Enables the menu items, one rule per item, all evaluated on every refresh.
     */
    protected final EnableController menuController = new EnableController();
    /**
     * Enables the tool buttons; AppState.update refreshes it together with the menu controller.
     */
    protected final EnableController toolBarController = new EnableController();
    /**
     * Absolute paths appended after each successful save; a path may appear more than once, and
     * fillReopenMenu collapses the repeats.
     */
    protected final Vector<String> recentFiles = new Vector<>();
    /**
     * When set, exit stores it in Settings.lastDirectory.
     */
    protected File currentDirectory = null;

    /**
     * Every table's undo support posts its edits here, through undoableEditHappened.
     */
    public final UndoManager undoManager = new UndoManager();

    /**
     * The texts searched for by Edit > Find, the last one first in use.
     */
    public final Vector<String> history = new Vector<>();

    /**
     * Shared by updateMenus and refreshEditState to refresh both controllers.
     */
    final AppState appState = new AppState();
    /**
     * The title without the UNLICENSED suffix.
     */
    final String title;
    /**
     * The directory of the last workspace file.
     */
    File workspaceDirectory = null;
    /**
     * The frame that was selected at the last updateMenus; a change of selection moves the old
     * value into lastFrame.
     */
    JInternalFrame activeFrame = null;
    /**
     * The frame selected before activeFrame; its table view is marked when the selection moves
     * away from it.
     */
    JInternalFrame lastFrame = null;

    /**
     * One listener shared by every window; addFrame registers it on each window it accepts.
     */
    private final FrameStateListener frameStateListener = new FrameStateListener(this);
    /**
     * Emptied and refilled from recentFiles each time it is opened.
     */
    private final JMenu reopenMenu = new JMenu("Reopen");
    /**
     * nameEdits rewrites its text to the UndoManager's presentation name.
     */
    private JMenuItem undoItem;
    private JMenuItem redoItem;
    /**
     * Created on the first Help > Contents and reused afterwards.
     */
    private HelpBroker helpBroker = null;

    /**
     * The title suffix depends on License.isLicensed at this moment.
     */
    protected MainWindow(String title, String productName) {
        super(License.isLicensed() ? title : title + UNLICENSED);
        this.title = title;
        // Set first, so getApplication and getApplicationTitle already answer while the bars below
        // are built.
        application = this;
        applicationTitle = productName;
        setJMenuBar(createMenuBar());
        add(createToolBar(), BorderLayout.NORTH);
        add(desktop, BorderLayout.CENTER);
        add(statusBar, BorderLayout.SOUTH);
        // clear resets all six cells, then showInfo pushes the build info, leaving it in the right
        // info cell and a blank in the left one.
        statusBar.clear();
        statusBar.showInfo(getBuildInfo());
        setSize(1024, 720);
        setLocationRelativeTo(null);
        // The close box does nothing by itself; the listener below sends it through exit, which
        // returns early if any window may not close.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                exit();
            }
        });
        addComponentListener(new ResizeListener(this));
        // Gives the tool buttons their first enabled state from their rules.
        toolBarController.refresh();
    }

    public abstract FileDialog createFileDialog();

    protected abstract SynthWindow createDiskModeWindow();

    public abstract SynthWindow createWindowForFile(File synthFile, boolean createPatchBrowser,
            boolean createSequenceBrowser, boolean createPatchTable, boolean createSequenceTable);

    protected abstract SynthWindow createSynthWindow(boolean initializePatchBrowser, boolean initializeSequenceBrowser,
            boolean initializePatchTable, boolean initializeSequenceTable);

    protected abstract SynthWindow createAuxiliaryWindow();

    protected abstract SynthWindow getAboutDialog();

    /**
     * Ask for the mode of File > New; false when cancelled.
     */
    public abstract boolean selectSynthMode(int initialSelectedMode);

    /**
     * When false, File > New in disk mode only shows a warning.
     */
    protected abstract boolean isDiskModeAllowed();

    protected abstract boolean supportsSynthUpload();

    protected abstract boolean supportsSynthDownload();

    protected abstract boolean supportsPatchExport();

    protected abstract boolean supportsSequenceExport();

    public abstract void exportPatches(MainWindow mainWindow);

    public abstract void exportSequences(MainWindow mainWindow);

    public abstract void exportBanks(MainWindow mainWindow);

    public abstract void exportAll(MainWindow mainWindow);

    public abstract void importPatches(MainWindow mainWindow);

    public abstract void importSequences(MainWindow mainWindow);

    public abstract String getAboutText();

    public abstract String getAppName();

    public abstract String getBuildInfo();

    public abstract String getCopyActionName();

    public abstract String getCutActionName();

    public abstract String getPasteActionName();

    public abstract SynthType getAllTableType();

    public abstract SynthType getSynthType();

    public abstract String getHelpPath();

    /**
     * The limit for roomForFrame and addFrame; New, Open and Reopen are disabled once the desktop
     * holds this many windows.
     */
    public abstract int getMaxFrameCount();

    public abstract String getSynthName();

    public abstract String getSynthShortName();

    public abstract String getSecondarySynthName();

    public abstract boolean isSecondarySynthSupported();

    public abstract void showTipsDialog();

    /**
     * updateMenus calls it with the selected window, which is null when none is selected.
     */
    protected abstract void updateStatusBar(SynthWindow frame);

    public abstract void selectPrimarySynth();

    /**
     * License.verify signs-checks this text as UTF-8 bytes.
     */
    public abstract String getSerialNumber();

    /**
     * License.verify parses this as hexadecimal X.509 key data for an RSA public key.
     */
    public abstract String getPublicKey();

    public abstract boolean isUpdateSupported();

    public abstract boolean isExportEnabled();

    public abstract boolean isImportEnabled();

    public abstract boolean isPrintSupported();

    public abstract boolean isSaveSupported();

    public abstract boolean isRevertSupported();

    /**
     * File > Open, Reopen and the Open button call this, with the browser and table flags taken
     * from Settings.
     */
    public abstract SynthWindow openFile(File file, boolean createPatchBrowser, boolean createSequenceBrowser,
            boolean createPatchTable, boolean createSequenceTable);

    public abstract void saveFile(boolean b_saveAs);

    public static MainWindow getApplication() {
        return application;
    }

    /**
     * The product's name, for the titles of dialogs.
     */
    public static String getApplicationTitle() {
        return applicationTitle;
    }

    /**
     * The transfer action of the Edit menu's copy and paste.
     */
    public static int getPasteFormat() {
        // Always COPY; ClipboardUtil.paste uses it, so plain Paste goes through the transfer
        // handler with the COPY action.
        return TransferHandler.COPY;
    }

    /**
     * Give a component the help page of the id.
     */
    public static void setHelpAnchor(Component component, String helpId) {
        // Lets JavaHelp's context-sensitive help find the page for the component.
        CSH.setHelpIDString(component, helpId);
    }

    @Override
    public MainWindow getMainWindow() {
        return this;
    }

    /**
     * Builds the five menus; item registers each rule in menuController in the order the items are
     * created.
     */
    private JMenuBar createMenuBar() {
        JMenuBar bar = new JMenuBar();
        JMenu fileMenu = new JMenu("File");
        // New and Open are enabled only while the desktop holds fewer windows than
        // getMaxFrameCount.
        item(fileMenu, "New...", e -> newFile(), this::roomForFrame);
        item(fileMenu, "Open...", e -> open(null), this::roomForFrame).setAccelerator(key(KeyEvent.VK_O));
        fileMenu.add(reopenMenu);
        // The JMenu gets its rule directly, since item only registers the JMenuItems it creates;
        // Reopen needs a history and room for another window.
        menuController.add(reopenMenu, () -> !recentFiles.isEmpty() && roomForFrame());
        // Rebuilt on each opening, so the list matches recentFiles at that moment.
        reopenMenu.addMenuListener(new MenuListener() {
            @Override
            public void menuSelected(MenuEvent e) {
                fillReopenMenu();
            }

            @Override
            public void menuDeselected(MenuEvent e) {
            }

            @Override
            public void menuCanceled(MenuEvent e) {
            }
        });
        // Revert needs both the subclass's support and a selected window.
        item(fileMenu, "Revert", new LoadListener(this), () -> isRevertSupported() && frameSelected());
        fileMenu.addSeparator();
        // Save and Save As need a selected window and a licence.
        item(fileMenu, "Save", new SaveFileListener(this), this::licensedFrame).setAccelerator(key(KeyEvent.VK_S));
        item(fileMenu, "Save As...", new SaveAsListener(this), this::licensedFrame);
        fileMenu.addSeparator();
        // A null rule keeps the item out of menuController, so it stays enabled.
        item(fileMenu, "Open Workspace...", new OpenWorkspaceListener(this), null);
        item(fileMenu, "Save Workspace...", e -> saveWorkspace(), this::framesOpen);
        fileMenu.addSeparator();
        item(fileMenu, "Export...", new ExportListener(this), this::isExportEnabled);
        item(fileMenu, "Import...", new ImportListener(this), this::isImportEnabled);
        item(fileMenu, "Export MIDI...", new ExportMidiListener(this), this::licensedFrame);
        // Export Windows needs a licence and at least one open window.
        item(fileMenu, "Export Windows", new ExportHelper(this), () -> framesOpen() && License.isLicensed());
        fileMenu.addSeparator();
        item(fileMenu, "Exit", e -> exit(), null);
        bar.add(fileMenu);

        JMenu editMenu = new JMenu("Edit");
        // Undo and Redo follow the one UndoManager, so they act on the latest edit of any window,
        // not only the selected one.
        undoItem = item(editMenu, "Undo", e -> undo(), undoManager::canUndo);
        undoItem.setAccelerator(key(KeyEvent.VK_Z));
        redoItem = item(editMenu, "Redo", new TaskOwner(this), undoManager::canRedo);
        redoItem.setAccelerator(key(KeyEvent.VK_Y));
        // Enabled while the UndoManager holds any edit to undo or redo.
        item(editMenu, "Clear History", new ClearHistoryListener(this), () -> undoManager.canUndo() || undoManager.canRedo());
        editMenu.addSeparator();
        // Each table rule checks selectedTable for null before asking it, so with no window or no
        // active table view the item is disabled.
        item(editMenu, "Cut", new CutListener(this), () -> selectedTable() != null && selectedTable().canCut());
        item(editMenu, "Copy", new CopyListener(this), () -> selectedTable() != null && selectedTable().canCopy());
        item(editMenu, "Paste", new PasteListener(this), () -> selectedTable() != null && selectedTable().canPaste());
        item(editMenu, "Paste Special", new PasteSpecialListener(this), () -> selectedTable() != null && selectedTable().canPaste());
        item(editMenu, "Select All", new SelectAllListener(this), () -> selectedTable() != null);
        editMenu.addSeparator();
        // Ctrl+F always asks for a text; F3 repeats the search and needs a history.
        item(editMenu, "Find...", e -> find(true), () -> selectedTable() != null).setAccelerator(key(KeyEvent.VK_F));
        item(editMenu, "Find Next", e -> find(false), () -> selectedTable() != null && !history.isEmpty())
                .setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0));
        editMenu.addSeparator();
        item(editMenu, "Apply Defaults", new ApplyDefaultsListener(this), this::frameSelected);
        bar.add(editMenu);

        JMenu midiMenu = new JMenu("MIDI");
        // The Primary item runs two listeners, the PortMenuListener and selectPrimarySynth; the
        // "Port" client property tags the port an item stands for.
        JMenuItem primary = item(midiMenu, "Primary Port: " + getSynthName(), new PortMenuListener(this), this::frameSelected);
        primary.putClientProperty("Port", MidiPort.PRIMARY);
        primary.addActionListener(e -> selectPrimarySynth());
        // Also needs the subclass to support a secondary synth.
        item(midiMenu, "Secondary Port: " + getSecondarySynthName(), new PortMenuListener(this),
                () -> frameSelected() && isSecondarySynthSupported()).putClientProperty("Port", MidiPort.SECONDARY);
        bar.add(midiMenu);

        JMenu windowMenu = new JMenu("Window");
        // Each Window command but Close needs at least one open window; Close needs a selected
        // one.
        item(windowMenu, "Tile", new TileListener(this), this::framesOpen);
        item(windowMenu, "Restore All", new RestoreFramesListener(this), this::framesOpen);
        item(windowMenu, "Close", new CloseFrameListener(this), this::frameSelected);
        item(windowMenu, "Close All", new CloseAllFramesListener(this), this::framesOpen);
        // Unlock All frees the windows that Tile locked in their tiles.
        item(windowMenu, "Unlock All", new FrameLocker(this), this::framesOpen);
        bar.add(windowMenu);

        JMenu helpMenu = new JMenu("Help");
        // F1 with no modifier; the Help items have no rule, so they are always enabled.
        item(helpMenu, "Contents", e -> showHelp(), null).setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0));
        item(helpMenu, "Manual", new OpenPdfListener(this), null);
        item(helpMenu, "Tips...", e -> showTipsDialog(), null);
        item(helpMenu, "Licence...", new LicenseCheckListener(this), null);
        item(helpMenu, "Check for Updates", new UpdateListener(this), null);
        item(helpMenu, "About", e -> about(), null);
        bar.add(helpMenu);
        return bar;
    }

    /**
     * Buttons for the common File and Edit commands, each with the same rule as its menu item,
     * registered in toolBarController.
     */
    private JToolBar createToolBar() {
        JToolBar bar = new JToolBar();
        bar.setFloatable(false);
        button(bar, "New", e -> newFile(), this::roomForFrame);
        button(bar, "Open", e -> open(null), this::roomForFrame);
        bar.addSeparator();
        button(bar, "Cut", new CutListener(this), () -> selectedTable() != null && selectedTable().canCut());
        button(bar, "Copy", new CopyListener(this), () -> selectedTable() != null && selectedTable().canCopy());
        button(bar, "Paste", new PasteListener(this), () -> selectedTable() != null && selectedTable().canPaste());
        bar.addSeparator();
        button(bar, "Undo", e -> undo(), undoManager::canUndo);
        button(bar, "Redo", new TaskOwner(this), undoManager::canRedo);
        bar.addSeparator();
        button(bar, getSynthShortName() + " Port", new PortActionListener(this), this::frameSelected)
                .setToolTipText("Primary port; with Ctrl, secondary port");
        return bar;
    }

    /**
     * Adds the item to the menu and registers a non-null rule; the item is returned so callers can
     * set an accelerator or a client property.
     */
    private JMenuItem item(JMenu menu, String text, ActionListener listener, BooleanSupplier rule) {
        JMenuItem item = new JMenuItem(text);
        item.addActionListener(listener);
        menu.add(item);
        if (rule != null) {
            menuController.add(item, rule);
        }
        return item;
    }

    /**
     * Unlike item, the rule is always registered, so it must not be null: EnableController.refresh
     * calls every rule.
     */
    private AbstractButton button(JToolBar bar, String text, ActionListener listener, BooleanSupplier rule) {
        JButton button = new JButton(text);
        // Clicking the button leaves keyboard focus where it was.
        button.setFocusable(false);
        button.addActionListener(listener);
        bar.add(button);
        toolBarController.add(button, rule);
        return button;
    }

    private static KeyStroke key(int keyCode) {
        // Ctrl plus the key, as in Ctrl+O, Ctrl+S and Ctrl+Z.
        return KeyStroke.getKeyStroke(keyCode, KeyEvent.CTRL_DOWN_MASK);
    }

    private boolean frameSelected() {
        return desktop.getSelectedFrame() != null;
    }

    private boolean framesOpen() {
        return desktop.getAllFrames().length > 0;
    }

    /**
     * With a maximum of 4 and 4 windows open, 4 < 4 is false, so New and Open are disabled.
     */
    private boolean roomForFrame() {
        return desktop.getAllFrames().length < getMaxFrameCount();
    }

    /**
     * Both must hold: a selected window and a valid licence.
     */
    private boolean licensedFrame() {
        return frameSelected() && License.isLicensed();
    }

    /**
     * The table of the selected window's active table view, or null.
     */
    private ItemTable selectedTable() {
        // Null when no window is selected or the selected window has no active table view.
        DocumentFrame frame = (DocumentFrame) desktop.getSelectedFrame();
        return frame == null || frame.getContent() == null ? null : frame.getContent().getTable();
    }

    /**
     * Opens the directory with the browsers and tables the settings ask for; a null directory goes
     * straight to openFile.
     */
    private SynthWindow open(File directory) {
        return openFile(directory, Settings.openPatchBrowser, Settings.openSequenceBrowser, Settings.openPatchTable,
                Settings.openSequenceTable);
    }

    private void fillReopenMenu() {
        // Cleared first, so repeated openings don't stack the items.
        reopenMenu.removeAll();
        LinkedHashSet<String> paths = new LinkedHashSet<>();
        // Walking from the newest end into a LinkedHashSet keeps each path once, at its newest
        // place: [a, b, a] lists a, then b.
        for (int i = recentFiles.size() - 1; i >= 0; i--) {
            paths.add(recentFiles.get(i));
        }
        for (String path : paths) {
            JMenuItem item = new JMenuItem(path);
            // Each item captures its own path and reopens that directory.
            item.addActionListener(e -> open(new File(path)));
            reopenMenu.add(item);
        }
    }

    /**
     * File > New: the mode, then a window of the chosen banks. Disk mode needs a licence.
     */
    void newFile() {
        // A cancelled dialog ends File > New with nothing created.
        if (!selectSynthMode(Settings.synthMode)) {
            return;
        }
        SynthWindow frame;
        // The branch reads Settings.synthMode after selectSynthMode returns.
        if (Settings.synthMode == SynthConstants.SYNTH_MODE) {
            frame = createSynthWindow(Settings.openPatchBrowser, Settings.openSequenceBrowser, Settings.openPatchTable,
                    Settings.openSequenceTable);
        } else if (!isDiskModeAllowed()) {
            JOptionPane.showMessageDialog(this, "Disk mode needs a licence: see Help > Licence...", getAppName(),
                    JOptionPane.WARNING_MESSAGE);
            return;
        } else {
            frame = createDiskModeWindow();
        }
        // A null window from the factory methods adds nothing.
        if (frame != null) {
            addFrame(frame);
            // A veto of the selection is only logged.
            try {
                frame.setSelected(true);
            } catch (PropertyVetoException e) {
                AppLog.logException("Application Error", e);
            }
        }
    }

    /**
     * Put a window on the desktop, unless it shows no banks or the desktop is full.
     */
    public final void addFrame(SynthWindow frame) {
        // The first failing check sets the refusal text: an empty model is refused before a full
        // desktop.
        String refusal = null;
        if (frame.getSynth().getChildCount() == 0) {
            // Names the model's directory unless the window is untitled.
            refusal = "No " + getSynthName() + " banks to show"
                    + (frame.isUntitled() ? "." : " in " + frame.getSynth().getFile() + ".");
        } else if (!roomForFrame()) {
            refusal = "No more than " + getMaxFrameCount() + " windows can be open at once.";
        }
        if (refusal != null) {
            JOptionPane.showMessageDialog(this, refusal, getAppName(), JOptionPane.WARNING_MESSAGE);
            return;
        }
        // Counted before adding, so the first window keeps its place and the third moves 48 pixels
        // right and down.
        int count = desktop.getAllFrames().length;
        frame.setLocation(frame.getX() + 24 * count, frame.getY() + 24 * count);
        // The shared listener goes only to windows that were accepted.
        frame.addInternalFrameListener(frameStateListener);
        desktop.add(frame);
        frame.setVisible(true);
        // Refreshes the menus for the new window count; the window is not selected here.
        updateMenus();
    }

    protected final boolean isFileOpen(File directory) {
        return getFrameForFile(directory) != null;
    }

    protected final SynthWindow getFrameForFile(File directory) {
        // Untitled windows, whose model has no file, are skipped; paths compare as absolute files,
        // so a relative and an absolute name of the same path match. The directory must not be
        // null.
        for (JInternalFrame frame : desktop.getAllFrames()) {
            File open = ((SynthWindow) frame).getSynth().getFile();
            if (open != null && open.getAbsoluteFile().equals(directory.getAbsoluteFile())) {
                return (SynthWindow) frame;
            }
        }
        return null;
    }

    /**
     * Write the selected window's model to the directory.
     */
    protected final void writeFile(File outputFile, SynthType type) {
        // Needs a selected SynthWindow: the cast and getSynth assume one.
        SynthWindow frame = (SynthWindow) desktop.getSelectedFrame();
        SynthModel synth = frame.getSynth();
        File previous = synth.getFile();
        // The new directory is set before saveToDisk and restored below if the save throws, so a
        // failed Save As leaves the window on its old directory.
        synth.setFile(outputFile);
        try {
            synth.saveToDisk();
            AppLog.logInfo("Saved " + outputFile + " as " + type);
            // Only a successful save enters the Reopen history.
            recentFiles.add(outputFile.getAbsolutePath());
        } catch (IOException e) {
            synth.setFile(previous);
            AppLog.logException("Application Error", e);
            JOptionPane.showMessageDialog(this, "Cannot save " + outputFile + ": " + e.getMessage(), getAppName(),
                    JOptionPane.ERROR_MESSAGE);
        }
        // The window and the menus are refreshed after either outcome.
        frame.refresh();
        updateMenus();
    }

    /**
     * File > Revert: read the selected window's directory again.
     */
    void loadFile(MainWindow caller) {
        SynthWindow frame = (SynthWindow) desktop.getSelectedFrame();
        // An untitled window has no directory to read again, so Revert does nothing for it.
        if (frame != null && !frame.isUntitled()) {
            frame.reload(caller, frame.getSynth().getFile());
            updateMenus();
        }
    }

    /**
     * Edit > Apply Defaults: copy the banks of the defaults directory onto the selected window. With
     * no directory set yet, the user chooses it and it is kept in the settings.
     */
    void applyDefaults(File defaults, String source, String target, int offset, int length) {
        // An explicit file wins, then the source path; only with neither does the user choose, and
        // cancelling ends here.
        if (defaults == null && source.isEmpty()) {
            FileDialog chooser = createFileDialog();
            if (!chooser.chooseDirectory(this, new File(Settings.lastDirectory), "Defaults")) {
                return;
            }
            // Kept in Settings.defaultSource, so later calls skip the dialog.
            Settings.defaultSource = chooser.getDirectory().getPath();
            source = Settings.defaultSource;
        }
        // FileType.EMPTY marks the file as a directory; the task runs through tm, so a failure is
        // cancelled and logged.
        tm.run(new ApplyFileTask(this, this, defaults != null ? defaults : new File(source), FileType.EMPTY));
    }

    private void saveWorkspace() {
        FileDialog chooser = createFileDialog();
        // The dialog starts in the last workspace directory, or else in the settings' last
        // directory, and proposes workspace.exw there.
        File directory = workspaceDirectory != null ? workspaceDirectory : new File(Settings.lastDirectory);
        if (!chooser.chooseSaveFile(this, getAppName() + " - Save the workspace", directory,
                new File(directory, "workspace" + FileType.getExtension(FileType.EXW)), FileType.EXW, "Workspace")) {
            return;
        }
        Vector<String> directories = new Vector<>();
        // Only windows with a directory are written; an untitled window has nothing to reopen.
        for (JInternalFrame frame : desktop.getAllFrames()) {
            File open = ((SynthWindow) frame).getSynth().getFile();
            if (open != null) {
                directories.add(open.getAbsolutePath());
            }
        }
        WorkSpace workSpace = new WorkSpace();
        workSpace.setDirectories(directories.toArray(new String[0]));
        // XMLEncoder writes the WorkSpace bean, and try-with-resources closes the encoder even
        // when writing fails.
        try (XMLEncoder encoder = new XMLEncoder(new BufferedOutputStream(new FileOutputStream(chooser.getFile())))) {
            encoder.writeObject(workSpace);
        } catch (IOException e) {
            AppLog.logException("Application Error", e);
            JOptionPane.showMessageDialog(this, "Cannot write " + chooser.getFile() + ": " + e.getMessage(),
                    getAppName(), JOptionPane.ERROR_MESSAGE);
        }
        // Remembered as the starting directory of the next Save Workspace dialog.
        workspaceDirectory = chooser.getDirectory();
    }

    /**
     * After the windows were taken off the desktop for a workspace.
     */
    void clearWorkspace() {
        // Both frame references are dropped and the search history emptied, so updateMenus starts
        // from no selection.
        activeFrame = null;
        lastFrame = null;
        history.clear();
        desktop.repaint();
        updateMenus();
    }

    /**
     * Edit > Find... asks for the text, Edit > Find Next searches for the last one again.
     */
    private void find(boolean ask) {
        // Nothing to search without an active table.
        ItemTable table = selectedTable();
        if (table == null) {
            return;
        }
        // Find Next with an empty history falls back to asking, as Find does.
        if (ask || history.isEmpty()) {
            // The prompt is filled in with the newest search, the last element of history.
            String text = JOptionPane.showInputDialog(this, "Find the entry whose name holds:",
                    history.isEmpty() ? "" : history.lastElement());
            // Cancel gives null and an empty text is refused; neither changes the history.
            if (text == null || text.isEmpty()) {
                return;
            }
            // Appended, so lastElement is always the newest text, and Find Next becomes enabled.
            history.add(text);
        }
        table.findNext();
        updateMenus();
    }

    private void undo() {
        // The menu rule allows this only while canUndo holds; the selected window is then marked
        // modified and refreshed.
        undoManager.undo();
        redoFrame((DocumentFrame) desktop.getSelectedFrame());
    }

    /**
     * Window > Tile: the windows side by side over the desktop, locked in their tiles.
     */
    void tileFrames() {
        JInternalFrame[] frames = desktop.getAllFrames();
        if (frames.length == 0) {
            return;
        }
        // Columns are the rounded-up square root and rows as many as needed: 5 windows give 3
        // columns and (5 + 2) / 3 = 2 rows.
        int columns = (int) Math.ceil(Math.sqrt(frames.length));
        int rows = (frames.length + columns - 1) / columns;
        int width = desktop.getWidth() / columns;
        int height = desktop.getHeight() / rows;
        // Window i goes to column i % columns and row i / columns: with 3 columns, the fifth
        // window (i = 4) lands in column 1 of row 1.
        for (int i = 0; i < frames.length; i++) {
            try {
                // Iconified and maximised windows are restored first, so setBounds sizes a normal
                // window; a veto is only logged.
                frames[i].setIcon(false);
                frames[i].setMaximum(false);
            } catch (PropertyVetoException e) {
                AppLog.logException("Application Error", e);
            }
            frames[i].setBounds((i % columns) * width, (i / columns) * height, width, height);
            ((DocumentFrame) frames[i]).setLocked(true);
        }
    }

    private void showHelp() {
        try {
            // Built once from the help set found by the class loader at getHelpPath, then reused;
            // a failure leaves it null, so the next call tries again.
            if (helpBroker == null) {
                ClassLoader loader = getClass().getClassLoader();
                helpBroker = new HelpSet(loader, HelpSet.findHelpSet(loader, getHelpPath())).createHelpBroker();
            }
            helpBroker.setDisplayed(true);
        } catch (HelpSetException | RuntimeException e) {
            AppLog.logException("Help not available", e);
            JOptionPane.showMessageDialog(this, "Help is not available: " + e.getMessage(), getAppName(),
                    JOptionPane.ERROR_MESSAGE);
        }
    }

    private void about() {
        SynthWindow dialog = getAboutDialog();
        // Without an about window from the subclass, a message box shows getAboutText.
        if (dialog != null) {
            desktop.add(dialog);
            dialog.setVisible(true);
        } else {
            JOptionPane.showMessageDialog(this, getAboutText(), "About " + getAppName(), JOptionPane.INFORMATION_MESSAGE);
        }
    }

    void checkForUpdates() {
        if (!isUpdateSupported()) {
            JOptionPane.showMessageDialog(this, "Checking for updates is not supported by this version of "
                    + getAppName() + ".", getAppName(), JOptionPane.INFORMATION_MESSAGE);
        }
    }

    /**
     * File > Exit: every window may close, then the settings are saved and the program ends.
     */
    void exit() {
        // Any window that may not close cancels the whole exit, before the settings are touched.
        for (JInternalFrame frame : desktop.getAllFrames()) {
            if (!((DocumentFrame) frame).canClose()) {
                return;
            }
        }
        // The last directory is kept only when one was set.
        if (currentDirectory != null) {
            Settings.lastDirectory = currentDirectory.getPath();
        }
        // The settings are written before the frame is disposed and the VM ends.
        Settings.save();
        dispose();
        System.exit(0);
    }

    /**
     * Every table's edits come here: the undo history keeps them, and their window shows them.
     */
    @Override
    public void undoableEditHappened(UndoableEditEvent event) {
        // The event source must be a DocumentFrame; the edit joins the one history shared by all
        // windows.
        undoManager.addEdit(event.getEdit());
        redoFrame((DocumentFrame) event.getSource());
    }

    /**
     * Show that an edit, undo or redo changed the window's data.
     */
    void redoFrame(DocumentFrame frame) {
        // A null frame, or one that is not a SynthWindow, only gets its menus refreshed.
        if (frame instanceof SynthWindow) {
            ((SynthWindow) frame).getSynth().setModified(true);
            frame.refresh();
        }
        updateMenus();
    }

    /**
     * After an edit of a table.
     */
    public void updateDisplay() {
        // Repaints only the selected window, then brings the menus up to date.
        if (desktop.getSelectedFrame() != null) {
            desktop.getSelectedFrame().repaint();
        }
        updateMenus();
    }

    /**
     * Show the selected window in the status bar and enable the menus for it: updateStatusBar
     * enables them for a selected window.
     */
    public void updateMenus() {
        JInternalFrame selected = desktop.getSelectedFrame();
        // Only a change of selection moves the references, so repeated calls with the same
        // selection keep lastFrame.
        if (selected != activeFrame) {
            lastFrame = activeFrame;
            activeFrame = selected;
            // The window that lost the selection gets its table view marked, when it has one.
            if (lastFrame != null && ((DocumentFrame) lastFrame).getContent() != null) {
                ((DocumentFrame) lastFrame).getContent().mark();
            }
        }
        // The context is the selected window's: a table of another window may have set it.
        TableView content = selected == null ? null : ((DocumentFrame) selected).getContent();
        if (content != null) {
            content.getTable().updateContext();
        } else {
            // With no window or no table view the context is empty: id 0, no selected row, no
            // rows.
            ClipboardUtil.setContext(0, 0, 0);
        }
        nameEdits();
        // Called with null when nothing is selected.
        updateStatusBar((SynthWindow) selected);
        if (selected != null) {
            // With a window, its full preview line is shown; with none, the controllers are
            // refreshed here.
            statusBar.update(((DocumentFrame) selected).getPreview(true));
        } else {
            appState.update();
        }
    }

    /**
     * Name the edits that Undo and Redo would act on, and enable the menus.
     */
    public void refreshEditState() {
        // Unlike updateMenus, this touches neither the selection nor the status bar.
        nameEdits();
        appState.update();
    }

    private void nameEdits() {
        // The UndoManager supplies the text, such as "Undo" followed by the edit's name, or plain
        // "Undo" with nothing to undo.
        undoItem.setText(undoManager.getUndoPresentationName());
        updateRedoState();
    }

    void updateRedoState() {
        // The Redo counterpart of the Undo text.
        redoItem.setText(undoManager.getRedoPresentationName());
    }

    /**
     * The state that enables the menus and the tool bar.
     */
    final class AppState {
        void update() {
            // Each rule is evaluated again, reading the desktop, the licence and the UndoManager
            // as they are now.
            menuController.refresh();
            toolBarController.refresh();
        }

        /**
         * After the undo history was discarded.
         */
        void reset() {
            // Renames the Undo and Redo items and enables the menus for the emptied history.
            refreshEditState();
        }
    }

    /**
     * Runs a task: execute, then finish; a task that fails is cancelled.
     */
    public static final class TaskManager {
        public void run(AppTask task) {
            try {
                // finish runs only after execute returns normally, so a failed task never reaches
                // finish.
                task.execute();
                task.finish();
            } catch (RuntimeException e) {
                task.onCancel();
                AppLog.logException("Application Error", e);
            }
        }
    }

    /**
     * Enables each of its components by its rule.
     */
    public static final class EnableController {
        /**
         * Parallel lists: the component at index i is enabled by the rule at index i, so add must
         * keep them in step.
         */
        private final Vector<JComponent> components = new Vector<>();
        private final Vector<BooleanSupplier> rules = new Vector<>();

        void add(JComponent component, BooleanSupplier rule) {
            components.add(component);
            rules.add(rule);
        }

        public void refresh() {
            for (int i = 0; i < components.size(); i++) {
                // Rules are evaluated in the order they were added, on every refresh.
                components.get(i).setEnabled(rules.get(i).getAsBoolean());
            }
        }
    }

    /**
     * The status bar: the last two messages, the synth type, the types of the window's two tables,
     * and the selected entry.
     */
    public final class StatusBar extends JPanel {
        private final JLabel[] info = { new JLabel(), new JLabel() };
        private final JLabel type = new JLabel();
        private final JLabel primary = new JLabel();
        private final JLabel secondary = new JLabel();
        private final JLabel preview = new JLabel();

        StatusBar() {
            // One row of equal-width cells; zero columns lets the row take as many cells as labels
            // are added.
            super(new GridLayout(1, 0, 8, 0));
            for (JLabel label : new JLabel[] { info[0], info[1], type, primary, secondary, preview }) {
                label.setBorder(BorderFactory.createLoweredBevelBorder());
                add(label);
            }
        }

        /**
         * Show the text after the one shown before it.
         */
        public void showInfo(String text) {
            // Shifts the newest message left: after showInfo("A") and then showInfo("B"), the
            // cells read A and B.
            info[0].setText(info[1].getText());
            info[1].setText(text);
        }

        public void showInfo(SynthType synthType) {
            // String.valueOf shows a null type as the text "null".
            type.setText(String.valueOf(synthType));
        }

        public void setPrimaryText(String text) {
            primary.setText(text);
        }

        public void setSecondaryText(String text) {
            secondary.setText(text);
        }

        public void update(String text) {
            preview.setText(text);
        }

        public void clear() {
            // A space rather than empty text keeps each label at its text height.
            info[0].setText(" ");
            info[1].setText(" ");
            // The type cell goes back to the application's own synth type.
            type.setText(String.valueOf(getSynthType()));
            primary.setText(" ");
            secondary.setText(" ");
            preview.setText(" ");
        }
    }
}

/*
 * Shows a Moog Muse model in one window: a split pane with up to two bank browsers on one side and
 * up to two bank tables on the other, as the four create flags choose. The constructors differ
 * only in where the model comes from: a new model of given banks, a directory read by load, or a
 * ready model. All of them end in build, which reload runs again on a freshly read model. A
 * selection in a browser switches the matching table to that bank, and focus changes tell app
 * which view and which table the menus act on.
 */
package talneRa.ui;

import bank.patch.PatchBank;
import bank.sequence.SequenceBank;

import common.AppLog;
import common.FileType;
import common.MainWindow;
import common.SynthType;
import common.SynthWindow;
import common.synth.Node;
import common.synth.SynthModel;
import common.synth.SynthNode;
import common.synth.SynthTableType;
import common.synth.TableView;
import common.synth.folder.NodeFolder;

import java.awt.Component;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.io.File;
import java.io.IOException;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;
import javax.swing.undo.UndoableEditSupport;

import talneRa.MuseSynth;

/**
 * A window on a Moog Muse model: a patch browser and a sequence browser of its banks, and a patch
 * table and a sequence table of the banks selected in them.
 */
public final class SynthFrame extends SynthWindow
{
	private final MainWindow app;
	/**
	 * Kept so that build, when reload runs it again, recreates the same browsers and tables.
	 */
	private final boolean createPatchBrowser;
	private final boolean createSequenceBrowser;
	private final boolean createPatchTable;
	private final boolean createSequenceTable;
	private final int layout;
	private MuseSynth synth;
	/**
	 * Both tables are replaced on each build and are null when their flag is false; the browser
	 * listener and isSecondEnabled rely on that null.
	 */
	private TableFrame patchTable;
	private TableFrame sequenceTable;
	/**
	 * The last focused view, either a browser's scroll pane or a table; unlike content, it can be
	 * a browser.
	 */
	private JComponent activeView;

	/**
	 * A new disk-mode window of initial banks.
	 */
	public SynthFrame(MainWindow app, File file, SynthType type, Vector patchList, Vector sequenceList,
			MainWindow.TaskManager tm, JDesktopPane desktop, Rectangle windowSettings, int windowLayout,
			boolean createPatchBrowser, boolean createSequenceBrowser, boolean createPatchTable,
			boolean createSequenceTable)
	{
		this(new MuseSynth(file, type, patchList, sequenceList), app, tm, desktop, windowSettings, windowLayout,
				createPatchBrowser, createSequenceBrowser, createPatchTable, createSequenceTable);
	}

	/**
	 * A window of the banks of a Moog Muse directory.
	 */
	public SynthFrame(MainWindow app, File file, SynthType type, MainWindow.TaskManager tm, JDesktopPane desktop,
			Rectangle windowSettings, int windowLayout, boolean createPatchBrowser, boolean createSequenceBrowser,
			boolean createPatchTable, boolean createSequenceTable)
	{
		this(load(app, file, type), app, tm, desktop, windowSettings, windowLayout, createPatchBrowser,
				createSequenceBrowser, createPatchTable, createSequenceTable);
	}

	/**
	 * A window on a model.
	 */
	public SynthFrame(MuseSynth synth, MainWindow app, MainWindow.TaskManager tm, JDesktopPane desktop,
			Rectangle windowSettings, int windowLayout, boolean createPatchBrowser, boolean createSequenceBrowser,
			boolean createPatchTable, boolean createSequenceTable)
	{
		super("");
		this.app = app;
		this.layout = windowLayout;
		this.createPatchBrowser = createPatchBrowser;
		this.createSequenceBrowser = createSequenceBrowser;
		this.createPatchTable = createPatchTable;
		this.createSequenceTable = createSequenceTable;
		setBounds(windowSettings);
		build(synth);
	}

	/**
	 * Read a model from a directory; a directory that can't be read gives a model with no banks.
	 */
	private static MuseSynth load(Component parent, File file, SynthType type)
	{
		MuseSynth model = new MuseSynth(file, type);
		try
		{
			model.loadFromDisk(parent, false);
		}
		catch (IOException | RuntimeException e)
		{
			// A failed read is logged and shown here, and the model is still returned, so callers
			// test its child count instead of catching anything.
			AppLog.logException("Cannot read " + file, e);
			JOptionPane.showMessageDialog(parent, "Cannot read " + file + ": " + e.getMessage(),
					MainWindow.getApplicationTitle(), JOptionPane.ERROR_MESSAGE);
		}
		return model;
	}

	private void build(MuseSynth model)
	{
		synth = model;
		// A new edit support is made on each build, with app as its listener, so the edits the new
		// tables post are passed to app.
		UndoableEditSupport undoSupport = new UndoableEditSupport(this);
		undoSupport.addUndoableEditListener(app);
		JPanel browsers = new JPanel(new GridLayout(0, 1));
		// A browser needs both its flag and banks of its kind, while a table needs only its flag,
		// so a table can appear with no browser beside it.
		if (createPatchBrowser && model.hasPatches())
		{
			browsers.add(browser(model.getPatchTree()));
		}
		if (createSequenceBrowser && model.hasSequences())
		{
			browsers.add(browser(model.getSequenceTree()));
		}
		JPanel tables = new JPanel(new GridLayout(1, 0));
		patchTable = createPatchTable ? table(SynthTableType.PATCH_BANK_TABLE, model.getPatchTree(), undoSupport, tables) : null;
		sequenceTable = createSequenceTable ? table(SynthTableType.SEQUENCE_BANK_TABLE, model.getSequenceTree(), undoSupport, tables) : null;
		// The Edit menu's table and the active view both start at the patch table, or else the
		// sequence table; both are null when neither table is created.
		content = patchTable != null ? patchTable : sequenceTable;
		activeView = patchTable != null ? patchTable : sequenceTable;
		// Clears the previous split when reload runs build again, so only the new split shows.
		getContentPane().removeAll();
		JSplitPane split = new JSplitPane(layout, browsers, tables);
		split.setDividerLocation(160);
		getContentPane().add(split);
		refresh();
		revalidate();
	}

	/**
	 * A browser of a tree of banks: selecting a bank shows it in the table of its kind.
	 */
	private JScrollPane browser(NodeFolder tree)
	{
		// The tree's root is the given folder, while every other question goes to the synth model.
		JTree browser = new JTree(new BrowserModel(synth, tree));
		JScrollPane view = new JScrollPane(browser);
		browser.addTreeSelectionListener(e ->
		{
			Object node = e.getPath().getLastPathComponent();
			// Only a bank node switches a table; folders, and banks whose table was not created,
			// leave the tables as they are.
			TableFrame table = node instanceof PatchBank ? patchTable : node instanceof SequenceBank ? sequenceTable : null;
			if (table != null)
			{
				table.showBank((SynthNode) node);
			}
		});
		browser.addFocusListener(new FocusAdapter()
		{
			@Override
			public void focusGained(FocusEvent e)
			{
				// Passing no table view keeps content as it is, so the Edit menu still acts on the
				// last focused table while a browser has focus.
				viewFocused(view, null);
			}
		});
		return view;
	}

	private TableFrame table(SynthTableType type, NodeFolder tree, UndoableEditSupport undoSupport, JPanel tables)
	{
		// The table starts on the first bank of its tree, or on no bank when the model has no tree
		// of that kind.
		TableFrame table = new TableFrame(this, synth, type, tree == null ? null : (SynthNode) tree.getChild(0),
				undoSupport, app);
		tables.add(table);
		return table;
	}

	/**
	 * A view gained the focus; a table view becomes the one the Edit menu acts on.
	 */
	void viewFocused(JComponent view, TableView tableView)
	{
		activeView = view;
		if (tableView != null)
		{
			content = tableView;
		}
		app.updateMenus();
	}

	@Override
	public SynthModel getSynth()
	{
		return synth;
	}

	@Override
	public TableView getPrimaryTable()
	{
		return patchTable;
	}

	@Override
	public TableView getSecondaryTable()
	{
		return sequenceTable;
	}

	@Override
	public JComponent getActiveView()
	{
		return activeView;
	}

	@Override
	public void reload(MainWindow caller, File file)
	{
		// load has already shown any read error. A model with no banks, read or not, leaves this
		// window as it was after a warning.
		MuseSynth model = load(caller, file, synth.getSynthType());
		if (model.getChildCount() == 0)
		{
			JOptionPane.showMessageDialog(caller, "No banks to show in " + file + ".", MainWindow.getApplicationTitle(),
					JOptionPane.WARNING_MESSAGE);
			return;
		}
		// Edits made on the old model are dropped before build replaces it.
		app.undoManager.discardAllEdits();
		build(model);
	}

	/**
	 * Copy the entries of the default banks of a Moog Muse directory onto the banks with the same
	 * numbers.
	 */
	@Override
	public void applyFile(File file, FileType mode)
	{
		MuseSynth defaults = load(this, file, synth.getSynthType());
		if (defaults.getChildCount() == 0)
		{
			JOptionPane.showMessageDialog(this, "No default banks in " + file + ".", MainWindow.getApplicationTitle(),
					JOptionPane.WARNING_MESSAGE);
			return;
		}
		// Patch banks are matched only among default patch banks, and sequence banks only among
		// default sequence banks.
		applyBanks(synth.getPatchTree(), defaults.getPatchTree());
		applyBanks(synth.getSequenceTree(), defaults.getSequenceTree());
		synth.setModified(true);
		synth.reload();
		refresh();
	}

	private static void applyBanks(NodeFolder banks, NodeFolder defaults)
	{
		if (banks == null || defaults == null)
		{
			return;
		}
		for (Node bank : banks.getChildren())
		{
			for (Node defaultBank : defaults.getChildren())
			{
				// Banks pair on the two characters from index 2 of their names, so PB03 takes the
				// entries of a default bank named PB03 or XY03. A name shorter than four
				// characters pairs with none, because regionMatches then returns false.
				if (bank.getName().regionMatches(2, defaultBank.getName(), 2, 2))
				{
					// Copies entry by entry over this bank's count, so the default bank must hold
					// at least as many entries; both name and data are overwritten.
					for (int i = 0; i < bank.getChildCount(); i++)
					{
						SynthNode entry = (SynthNode) bank.getChild(i);
						entry.setName(defaultBank.getChild(i).getName());
						entry.setData(((SynthNode) defaultBank.getChild(i)).getData());
					}
				}
			}
		}
	}

	/**
	 * The name of the window's directory, which its exported parts are written under.
	 */
	private String getPartName()
	{
		return isUntitled() ? "Untitled" : synth.getFile().getName();
	}

	@Override
	public boolean hasFirstPart()
	{
		return synth.hasPatches();
	}

	@Override
	public String getFirstName()
	{
		return getPartName();
	}

	@Override
	public Object getFirstData()
	{
		return synth.getPatchTree();
	}

	@Override
	public boolean hasSecond()
	{
		return synth.hasSequences();
	}

	/**
	 * The sequences are shown in a table.
	 */
	@Override
	public boolean isSecondEnabled()
	{
		return sequenceTable != null;
	}

	@Override
	public String getSecondName()
	{
		return getPartName();
	}

	@Override
	public Object getSecondData()
	{
		return synth.getSequenceTree();
	}

	/**
	 * A browser's tree model: the synth model, from one of its trees down.
	 */
	private static final class BrowserModel implements TreeModel
	{
		private final SynthModel synth;
		private final Node root;

		BrowserModel(SynthModel synth, Node root)
		{
			this.synth = synth;
			this.root = root;
		}

		@Override
		public Object getRoot()
		{
			return root;
		}

		@Override
		public Object getChild(Object parent, int index)
		{
			return synth.getChild(parent, index);
		}

		@Override
		public int getChildCount(Object parent)
		{
			return synth.getChildCount(parent);
		}

		@Override
		public boolean isLeaf(Object node)
		{
			return synth.isLeaf(node);
		}

		@Override
		public void valueForPathChanged(TreePath path, Object newValue)
		{
			synth.valueForPathChanged(path, newValue);
		}

		@Override
		public int getIndexOfChild(Object parent, Object child)
		{
			return synth.getIndexOfChild(parent, child);
		}

		/**
		 * Listeners are added to the synth model itself, so the browser hears the changes the
		 * model reports, not only those under its root.
		 */
		@Override
		public void addTreeModelListener(TreeModelListener listener)
		{
			synth.addTreeModelListener(listener);
		}

		@Override
		public void removeTreeModelListener(TreeModelListener listener)
		{
			synth.removeTreeModelListener(listener);
		}
	}
}

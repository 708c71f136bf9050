package common.synth;

import common.SynthType;

import java.awt.Component;
import java.awt.datatransfer.DataFlavor;
import java.io.File;
import java.io.IOException;
import java.util.Vector;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreePath;

/**
 * The root of one synth: its trees of banks, the directory they were read from, and the tree model
 * that the browsers and the tables of its window listen to.
 */
public abstract class SynthModel extends SynthNode implements TreeModel {
	protected String modelName = "";
	protected int modelNameLength = 0;
	/**
	 * The kind of instrument the model stands for.
	 */
	protected SynthType modelType;
	/**
	 * The kind of file the model is read from and written to.
	 */
	protected SynthType synthType;
	protected File file;
	protected boolean modified = false;

	private final Vector<TreeModelListener> treeListeners = new Vector<>();
	private final Vector<ItemTableModel> tableModels = new Vector<>();
	private Vector<Node> changedNodes = new Vector<>();

	public SynthModel(Node parent, int index, SynthType modelType, File file, SynthType synthType) {
		super(parent, index);
		this.modelType = modelType;
		this.file = file;
		this.synthType = synthType;
		flavors = new DataFlavor[] { new DataFlavor(SynthModel.class, "Synth Model") };
	}

	/**
	 * The entry selected in the active table, or null.
	 */
	public abstract SynthNode getSelectedEntry();

	public abstract Vector getAuxiliaryNodes();

	public abstract String getDisplayName();

	/**
	 * Read the model from its directory; false when it holds nothing to show.
	 */
	public abstract boolean loadFromDisk(Component caller, boolean b_supressLogging) throws IOException;

	public abstract void saveToDisk() throws IOException;

	public abstract SynthModel cloneForType(SynthType newType);

	protected void copyInto(SynthModel model) {
		model.name = name;
		model.modelName = modelName;
		model.modified = modified;
	}

	/**
	 * Start a new model: nothing to save, and every view shows it afresh.
	 */
	public void initialize() {
		modified = false;
		reload();
	}

	public final File getFile() {
		return file;
	}

	public final void setFile(File file) {
		this.file = file;
	}

	public final SynthType getSynthType() {
		return synthType;
	}

	public final boolean isModified() {
		return modified;
	}

	public final void setModified(boolean modified) {
		this.modified = modified;
	}

	public String getStatusText() {
		return modelType + " " + getDisplayName() + (modified ? " (modified)" : "");
	}

	@Override
	public Object getRoot() {
		return this;
	}

	@Override
	public Object getChild(Object parentNode, int childIndex) {
		return ((Node) parentNode).getChild(childIndex);
	}

	@Override
	public int getChildCount(Object parentNode) {
		return isLeaf(parentNode) ? 0 : ((Node) parentNode).getChildCount();
	}

	/**
	 * A bank is a leaf of the browsers: its entries are the rows of a table.
	 */
	@Override
	public boolean isLeaf(Object node) {
		Node treeNode = (Node) node;
		return treeNode.getChildCount() == 0 || treeNode.getChild(0).getChildCount() == 0;
	}

	@Override
	public int getIndexOfChild(Object parentNode, Object child) {
		return ((Node) parentNode).getChildren().indexOf(child);
	}

	/**
	 * The browsers do not rename nodes.
	 */
	@Override
	public void valueForPathChanged(TreePath path, Object newValue) {
	}

	@Override
	public void addTreeModelListener(TreeModelListener listener) {
		treeListeners.add(listener);
	}

	@Override
	public void removeTreeModelListener(TreeModelListener listener) {
		treeListeners.remove(listener);
	}

	@Override
	public void addTableModel(ItemTableModel model) {
		tableModels.add(model);
	}

	@Override
	public void removeTableModel(ItemTableModel model) {
		tableModels.remove(model);
	}

	@Override
	public void nodeChanged(Node node) {
		nodesChanged(new Node[] { node });
	}

	@Override
	public void nodesChanged(Node[] nodes) {
		changedNodes = new Vector<>();
		for (Node node : nodes) {
			changedNodes.add(node);
		}
		for (ItemTableModel model : tableModels) {
			model.fireItemsUpdated(nodes);
		}
	}

	@Override
	public void nodesInserted(Node[] nodes) {
		updateTables();
	}

	@Override
	public void nodesRemoved(Node[] nodes) {
		updateTables();
	}

	@Override
	public void nodeStructureChanged(Node node) {
		updateTables();
	}

	@Override
	public void nodesStructureChanged(Node[] nodes) {
		updateTables();
	}

	@Override
	public void reload() {
		for (ItemTableModel model : tableModels) {
			model.fireTableDataChanged();
		}
		TreeModelEvent event = new TreeModelEvent(this, new Object[] { this });
		for (TreeModelListener listener : new Vector<>(treeListeners)) {
			listener.treeStructureChanged(event);
		}
	}

	@Override
	public void selectRange(Node fromNode, Node toNode) {
		for (ItemTableModel model : tableModels) {
			model.fireRangeUpdated(fromNode, toNode);
		}
	}

	@Override
	public Vector<Node> getChangedNodes() {
		Vector<Node> nodes = new Vector<>();
		for (Node node : changedNodes) {
			if (node.getTreeModel() == this) {
				nodes.add(node);
			}
		}
		return nodes;
	}

	/**
	 * Repaint every row of the tables, keeping their selection.
	 */
	private void updateTables() {
		for (ItemTableModel model : tableModels) {
			if (model.getRowCount() > 0) {
				model.fireTableRowsUpdated(0, model.getRowCount() - 1);
			}
		}
	}
}

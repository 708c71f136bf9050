package common.synth;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

/**
 * A node of a synth tree: the synth model, its trees, their banks and the banks' entries. A node
 * keeps the slot it last had under its parent, so that an edit can put a removed node back where
 * it was. The selected node is what a copy or a drag carries.
 */
public class Node implements Transferable, Cloneable {
	/**
	 * Flavor of a node that has none of its own.
	 */
	public static final DataFlavor NODE_FLAVOR = new DataFlavor(Node.class, "Node");

	protected Node parent;
	protected int index;
	protected Vector<Node> children = new Vector<>();
	/**
	 * The node that a selection of nodes was taken from; null for a node of the tree.
	 */
	protected Node source;
	protected String name = "";
	protected DataFlavor[] flavors = { NODE_FLAVOR };

	public Node(Node parent, int index) {
		this.parent = parent;
		this.index = index;
	}

	/**
	 * The parent, or for a selection of nodes the node they were taken from.
	 */
	public Node getParent() {
		return parent != null ? parent : source;
	}

	public int getIndex() {
		return index;
	}

	public int getRow() {
		return index;
	}

	public int getSortKey() {
		return index;
	}

	/**
	 * The row of the first node of a selection, or of this node.
	 */
	public int getTopRow() {
		return children.isEmpty() ? getRow() : getChild(0).getRow();
	}

	/**
	 * The next sibling, or null after the last one.
	 */
	public Node getNext() {
		return index + 1 < parent.getChildCount() ? parent.getChild(index + 1) : null;
	}

	public Node getSource() {
		return source;
	}

	public void setSource(Node source) {
		this.source = source;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTypeName() {
		return "Node";
	}

	public int getMaxNameLength() {
		return SynthConstants.MAX_NAME_LENGTH;
	}

	/**
	 * The model that an edit of this node's name notifies.
	 */
	public TreeModel getEditContext() {
		return getTreeModel();
	}

	public boolean supportsMultipleDrag() {
		return true;
	}

	/**
	 * The synth model above this node, or null for a node outside any model.
	 */
	public TreeModel getTreeModel() {
		Node top = this;
		while (top.getParent() != null) {
			top = top.getParent();
		}
		return top instanceof TreeModel ? (TreeModel) top : null;
	}

	public Node getChild(int childIndex) {
		return children.get(childIndex);
	}

	public int getChildCount() {
		return children.size();
	}

	public List<Node> getChildren() {
		return children;
	}

	public void addChild(Node child) {
		insertChild(children.size(), child);
	}

	public void insertChild(int childIndex, Node child) {
		child.parent = this;
		children.add(childIndex, child);
		childrenChanged();
	}

	/**
	 * Replace the child in the slot with the node.
	 */
	public void setChild(Node child, int childIndex) {
		child.parent = this;
		children.set(childIndex, child);
		childrenChanged();
	}

	/**
	 * Remove the child in the slot; it keeps its slot number, so it can be put back there.
	 */
	public Node removeChildAt(int childIndex) {
		Node child = children.remove(childIndex);
		childrenChanged();
		return child;
	}

	public boolean removeChild(Object child) {
		int childIndex = children.indexOf(child);
		if (childIndex < 0) {
			return false;
		}
		removeChildAt(childIndex);
		return true;
	}

	/**
	 * Give every child the slot it now has.
	 */
	public void childrenChanged() {
		for (Node child : children) {
			child.refresh();
		}
	}

	/**
	 * Take the slot this node now has under its parent.
	 */
	public void refresh() {
		int slot = parent == null ? -1 : parent.children.indexOf(this);
		if (slot >= 0) {
			index = slot;
		}
	}

	/**
	 * Cut the node loose from its parent.
	 */
	public void detach() {
		parent = null;
	}

	/**
	 * A copy of the node and of everything below it.
	 */
	@Override
	public Object clone() {
		try {
			Node copy = (Node) super.clone();
			copy.children = new Vector<>();
			for (Node child : children) {
				Node childCopy = (Node) child.clone();
				childCopy.parent = copy;
				copy.children.add(childCopy);
			}
			return copy;
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * A selection of nodes carries the flavor of its nodes.
	 */
	@Override
	public DataFlavor[] getTransferDataFlavors() {
		return source != null && !children.isEmpty() ? getChild(0).getTransferDataFlavors() : flavors;
	}

	@Override
	public boolean isDataFlavorSupported(DataFlavor flavor) {
		return Arrays.asList(getTransferDataFlavors()).contains(flavor);
	}

	@Override
	public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
		if (!isDataFlavorSupported(flavor)) {
			throw new UnsupportedFlavorException(flavor);
		}
		return this;
	}

	@Override
	public String toString() {
		return name;
	}
}

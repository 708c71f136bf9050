package common.synth;

import java.util.Vector;

/**
 * The tree model of a synth: the edits tell it what they changed, and it tells the browsers and the
 * registered table models.
 */
public interface TreeModel extends javax.swing.tree.TreeModel {
	void nodeChanged(Node node);

	void nodesChanged(Node[] nodes);

	void nodesInserted(Node[] nodes);

	void nodesRemoved(Node[] nodes);

	void nodeStructureChanged(Node node);

	void nodesStructureChanged(Node[] nodes);

	void reload();

	void selectRange(Node fromNode, Node toNode);

	/**
	 * The nodes of this model that the last change notice named.
	 */
	Vector<Node> getChangedNodes();

	void addTableModel(ItemTableModel model);

	void removeTableModel(ItemTableModel model);
}

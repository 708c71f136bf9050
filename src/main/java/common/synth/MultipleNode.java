/*
 * Groups several selected Nodes under one node so that a multi-row selection can be handled as a
 * single item. It records the items' type name, and the node they came from as its source. Each
 * constructor fills the inherited children list from a different kind of selection: row indexes
 * under a parent, an array of nodes, or tree paths.
 */
package common.synth;

import java.util.Collections;

import javax.swing.tree.TreePath;

import talneRa.MuseSynth;

public class MultipleNode extends Node {
	private String typeName;

	public MultipleNode() {
		super(null, 0);
		typeName = null;
	}

	public MultipleNode(String typeName) {
		super(null, 0);
		this.typeName = typeName;
	}

	public MultipleNode(String typeName, Node parent, int[] rows) {
		super(null, 0);
		this.typeName = typeName;
		source = parent;
		// Each row is looked up as a child of parent, so every entry in rows must be a valid child
		// index.
		for (int row : rows) {
			Node item = parent.getChild(row);
			children.add(item);
		}
		// Ensure they are in row order
		if (children != null)
			Collections.sort(children, new RowComparator());
	}

	public MultipleNode(String typeName, MuseSynth source, Node[] items) {
		super(null, 0);
		this.typeName = typeName;
		this.source = source;
		for (Node item : items)
			children.add(item);
	}

	public MultipleNode(String typeName, TreePath[] paths) {
		super(null, 0);
		this.typeName = typeName;
		// A node without a source supplies the items itself
		if (((Node) paths[0].getLastPathComponent()).getSource() == null)  {
			setSource((Node) paths[0].getLastPathComponent());
			for (Node item : source.getChildren())
				children.add(item);
		} else {
		    // Take the source from the first selected child
		    setSource( ((Node) paths[0].getLastPathComponent()).getSource());
		    for (TreePath path : paths)
			            children.add((Node) path.getLastPathComponent());
		    Collections.sort(children, new RowComparator());
		}
	}

	@Override
	public final void addChild(Node child) {
		children.add(child);
	}

	@Override
	public final String getTypeName() {
		return typeName;
	}

	@Override
	public String toString() {
		// A type name of Voice gives Multiple Voices.
		return "Multiple " + typeName + "s";
	}
}

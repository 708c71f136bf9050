package common.synth;

import java.awt.datatransfer.DataFlavor;

/**
 * A node of a synth model. A bank entry is a SynthNode with a name and data; a bank is a SynthNode
 * whose children are its entries.
 */
public class SynthNode extends Node {
	private String typeName = "Node";
	private String data = "";
	/**
	 * The name of an initial entry of this kind; null for a node that is not a bank entry.
	 */
	private String initialName = null;

	public SynthNode(Node parent, int index) {
		super(parent, index);
	}

	/**
	 * An initial entry: named "Init " and its kind, with empty data.
	 */
	public SynthNode(Node parent, int index, String typeName, DataFlavor flavor) {
		super(parent, index);
		this.typeName = typeName;
		this.initialName = "Init " + typeName;
		this.name = initialName;
		flavors[0] = flavor;
	}

	/**
	 * Fill a bank with initial entries of the kind.
	 */
	protected final void addEntries(String entryType, DataFlavor flavor) {
		for (int i = 0; i < SynthConstants.BANK_SIZE; i++) {
			addChild(new SynthNode(this, i, entryType, flavor));
		}
	}

	public final SynthNode getEntry(int entryIndex) {
		return (SynthNode) getChild(entryIndex);
	}

	public final String getData() {
		return data;
	}

	public final void setData(String data) {
		this.data = data;
	}

	@Override
	public String getTypeName() {
		return typeName;
	}

	/**
	 * A detached bank entry is an initial entry: a copy taken to insert, initialise or fill a bank
	 * holds no name and data of the entry it was taken from.
	 */
	@Override
	public void detach() {
		super.detach();
		if (initialName != null) {
			name = initialName;
			data = "";
		}
	}

	public void add(SynthNode node) {
		addChild(node);
	}

	public void insert(SynthNode node, int childIndex) {
		insertChild(childIndex, node);
	}

	public void setChildAt(int childIndex, SynthNode node) {
		setChild(node, childIndex);
	}

	@Override
	public SynthNode removeChildAt(int childIndex) {
		return (SynthNode) super.removeChildAt(childIndex);
	}
}

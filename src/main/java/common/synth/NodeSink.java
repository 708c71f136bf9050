package common.synth;

/**
 * A node made to be added to a target node (see common.undo.AddEdit).
 */
public class NodeSink extends SynthNode {
	public NodeSink(Node parent, int index) {
		super(parent, index);
	}
}

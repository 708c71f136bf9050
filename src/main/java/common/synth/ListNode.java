package common.synth;

/**
 * A selection that lists every child of one node, such as a whole bank.
 */
public class ListNode extends MultipleNode {
    public ListNode(String typeName, Node source) {
        super(typeName);
        setSource(source);
        for (Node item : source.getChildren()) {
            addChild(item);
        }
    }
}

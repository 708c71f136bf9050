package common.synth;

/**
 * A selection that lists every child of one node, such as a whole bank.
 */
public class ListNode extends MultipleNode {
}

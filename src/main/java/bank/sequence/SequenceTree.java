package bank.sequence;

import common.synth.Node;
import common.synth.folder.NodeFolder;

/**
 * The sequence banks of a Moog Muse directory.
 */
public final class SequenceTree extends NodeFolder {
    public SequenceTree(Node parent) {
        super(parent, 0, "Sequences", "sequences", "seq");
    }

    /**
     * The bank with the id, or null.
     */
    public SequenceBank getBank(SequenceBankId id) {
        for (Node bank : getChildren()) {
            if (((SequenceBank) bank).getId() == id) {
                return (SequenceBank) bank;
            }
        }
        return null;
    }
}

package bank.sequence;

import common.synth.Node;
import common.synth.SynthNode;

import java.awt.datatransfer.DataFlavor;
import java.nio.file.Path;

/**
 * A bank of 16 sequences.
 */
public final class SequenceBank extends SynthNode {
    /**
     * The flavor of a sequence: only a table of sequences takes it.
     */
    public static final DataFlavor SEQUENCE_FLAVOR = new DataFlavor(SequenceBank.class, "Sequence");

    private final SequenceBankId id;

    public SequenceBank(Node parent, int index, SequenceBankId id) {
        this(parent, index, id, null);
    }

    /**
     * A bank named after the directory it is read from, or for a new bank after its id.
     */
    public SequenceBank(Node parent, int index, SequenceBankId id, Path dir) {
        super(parent, index);
        this.id = id;
        name = dir == null ? "SB" + id.name().substring(1) + " bank" : dir.getFileName().toString();
        addEntries("Sequence", SEQUENCE_FLAVOR);
    }

    public SequenceBankId getId() {
        return id;
    }
}

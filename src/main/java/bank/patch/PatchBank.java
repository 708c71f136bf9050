package bank.patch;

import common.synth.Node;
import common.synth.SynthNode;

import java.awt.datatransfer.DataFlavor;
import java.nio.file.Path;

/**
 * A bank of 16 patches.
 */
public final class PatchBank extends SynthNode {
    /**
     * The flavor of a patch: only a table of patches takes it.
     */
    public static final DataFlavor PATCH_FLAVOR = new DataFlavor(PatchBank.class, "Patch");

    private final PatchBankId id;

    public PatchBank(Node parent, int index, PatchBankId id) {
        this(parent, index, id, null);
    }

    /**
     * A bank named after the directory it is read from, or for a new bank after its id.
     */
    public PatchBank(Node parent, int index, PatchBankId id, Path dir) {
        super(parent, index);
        this.id = id;
        name = dir == null ? "PB" + id.name().substring(1) + " bank" : dir.getFileName().toString();
        addEntries("Patch", PATCH_FLAVOR);
    }

    public PatchBankId getId() {
        return id;
    }
}

package bank.patch;

import common.synth.Node;
import common.synth.folder.NodeFolder;

/**
 * The patch banks of a Moog Muse directory.
 */
public final class PatchTree extends NodeFolder {
    public PatchTree(Node parent) {
        super(parent, 0, "Patches", "patches", "patch");
    }

    /**
     * The bank with the id, or null.
     */
    public PatchBank getBank(PatchBankId id) {
        for (Node bank : getChildren()) {
            if (((PatchBank) bank).getId() == id) {
                return (PatchBank) bank;
            }
        }
        return null;
    }
}

/*
 * Swaps one or more sibling nodes for fresh detached copies of themselves at the same positions,
 * and swaps the originals back on undo. Construction records the nodes and gathers tree-model
 * changes across their subtrees for refreshViews. After each swap, syncChildren compares the
 * incoming and outgoing subtrees and posts structure changes where child counts differ.
 */
package common.undo;

import common.synth.MultipleNode;
import common.synth.Node;

import java.util.Vector;

/**
 * InitialiseEdit supports the initialise of a single or multiple node(s).
 * <p>
 */

public final class InitialiseEdit extends NodeEdit
{
    /**
     * Rebuilt on every redo; null entries before the first redo make syncChildren return early in
     * undo.
     */
    private Node[] copies;

    /**
     * Construct an initialise action.
     *
     * @param targetNodes the nodes to initialise
     */

    public InitialiseEdit(final MultipleNode targetNodes)
    {
        final Vector updateNodes;

        copies = null;
        updateNodes = new Vector();
        this.target = targetNodes.getParent();
        this.nodes = new Node[targetNodes.getChildCount()];
        copies = new Node[targetNodes.getChildCount()];

        for (int i = 0; i < this.nodes.length; i++)
        {
            this.nodes[i] = targetNodes.getChild(i);
            // Gathers changed nodes across each node's subtree, for refreshViews.
            collectChildren(updateNodes, this.nodes[i]);
        }

        super.setUpdateNodes(updateNodes);

        this.presentationName = "initialise " + this.nodes[0].getName();

        if (targetNodes.getChildCount() > 1)
        {
            this.presentationName += "s";
        }
    }

    /**
     * Construct an initialise action with a specified name.
     *
     * @param initialNodes the nodes to initialise
     * @param presentationName the name of the edit
     */

    public InitialiseEdit(final MultipleNode initialNodes, final String presentationName)
    {
        this(initialNodes);
        // Replaces the generated "initialise ..." name.
        this.presentationName = presentationName;
    }

    /**
     * Perform the edit.
     */

    @Override
    public final void redo()
    {
        for (int i = 0; i < this.nodes.length; i++)
        {
            // A new copy is taken on each redo, so edits made after an undo are carried into the
            // next redo.
            copies[i] = NodeEdit.detachedCopy(this.nodes[i]);
            // The copy takes the slot the original reports, replacing it in place.
            this.target.setChild(this.copies[i], this.nodes[i].getIndex());
            super.syncChildren(copies[i], this.nodes[i]);
        }

        super.refreshSelection();
        super.refreshViews();
    }

    /**
     * Undo the edit.
     */

    @Override
    public final void undo()
    {
        for (int i = 0; i < this.nodes.length; i++)
        {
            // The original goes back into the slot it reports as its own.
            this.target.setChild(this.nodes[i], this.nodes[i].getIndex());
            super.syncChildren(this.nodes[i], this.copies[i]);
        }

        super.refreshSelection();
        super.refreshViews();
    }
}

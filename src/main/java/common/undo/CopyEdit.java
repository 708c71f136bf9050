/*
 * Replaces a node, or a run of consecutive sibling nodes, with clones of other nodes at the same
 * positions, keeping the originals so undo can put them back. Construction clones the copied
 * node(s), remembers the sources and their indices, and gathers nodes for refreshViews. Redo and
 * undo swap child slots in the source's parent, then compare the swapped-in and swapped-out
 * subtrees so nodes whose child counts differ get a structure-changed notice before selection and
 * views are refreshed.
 */
package common.undo;

import common.EditError;
import common.synth.ListNode;
import common.synth.MultipleNode;
import common.synth.Node;
import common.synth.folder.NodeFolder;

import java.util.Vector;

/**
 * CopyEdit supports the copy of a single node or multiple nodes.
 * <p>
 *
 */

public final class CopyEdit extends NodeEdit
{
    /**
     * The nodes originally in the target; undo puts them back.
     */
    private Node[] sources = null;
    /**
     * Slot of each source under the target, taken at construction; redo and undo both write into
     * these slots.
     */
    private int[] indices = null;

    /**
     * Construct a a single-node undoable copy.
     */
    public CopyEdit(final Node atNode, final Node sourceNode)
    {
        this(atNode, sourceNode, null);
    }

    private CopyEdit(final Node atNode, Node sourceNode, final EditError withError)
    {
        final Vector copies;

        this.pendingError = null;
        copies = new Vector();
        // The edit acts on the source's parent; atNode is only cloned and may sit anywhere.
        this.target = sourceNode.getParent();
        this.nodes = new Node[1];
        sources = new Node[1];
        indices = new int[1];

        if (atNode instanceof NodeFolder)
        {
            throw null;
        }
        else
        {
            this.nodes[0] = (Node)atNode.clone();
        }

        sources[0] = sourceNode;
        indices[0] = sources[0].getIndex();

        // Gathers the tree model's changed nodes across the source subtree for refreshViews.
        collectChildren(copies, sourceNode);
        super.setUpdateNodes(copies);
        this.presentationName = "copy " + this.nodes[0].getName();
    }

    /**
     * Construct a a multiple-node undoable copy.
     * <p>
     */

    public CopyEdit(final MultipleNode atNode, final Node sourceNode)
    {
        this(atNode, sourceNode, null);
    }

    private CopyEdit(final MultipleNode atNode, Node sourceNode, final EditError withError)
    {
        final Vector copies;

        this.pendingError = null;
        copies = new Vector();
        // As in the single-node form, the target is the first source's parent.
        this.target = sourceNode.getParent();
        this.nodes = new Node[atNode.getChildCount()];
        sources = new Node[atNode.getChildCount()];
        indices = new int[atNode.getChildCount()];

        for (int i = 0; i < this.nodes.length; i++)
        {
            if (atNode instanceof ListNode)
            {
                throw null;
            }
            else
            {
                this.nodes[i] = (Node)(atNode.getChild(i)).clone();
            }

            // The sources are consecutive siblings starting at sourceNode, one for each child of
            // atNode, so at least that many siblings must follow it.
            sources[i] = sourceNode;
            indices[i] = sources[i].getIndex();

            collectChildren(copies, sourceNode);
            // Moves to the next sibling, which receives the next child's clone.
            sourceNode = sourceNode.getNext();
        }

        super.setUpdateNodes(copies);
        this.presentationName = "copy " + this.nodes[0].getName();

        if (this.nodes.length > 1)
        {
            // E.g. three copied children give "copy " plus the first child's name plus "s".
            this.presentationName += "s";
        }
    }

    /**
     * Redo a single or multiple node copy.
     */

    @Override
    public final void redo()
    {
        final Vector changedNodes;

        changedNodes = new Vector();

        if (this.pendingError != null)
        {
            throw null;
        }

        for (int i = 0; i < this.nodes.length; i++)
        {
            // Overwrites the source's slot with its clone rather than inserting, so the child
            // count of the target is unchanged.
            target.setChild(nodes[i], indices[i]);
            // Compares the clone against the node it replaced, collecting nodes whose child counts
            // differ.
            super.collectChanged(nodes[i], sources[i], changedNodes);
        }

        if (changedNodes.size() != 0)
        {
            // Only sent when something changed, which also keeps NodeEdit.toArray from returning
            // null here.
            target.getTreeModel().nodesStructureChanged(NodeEdit.toArray(changedNodes));
        }

        super.refreshSelection();
        super.refreshViews();
    }

    /**
     * Undo a single or multiple node at position(s) specified by indices in
     * the target.
     */

    @Override
    public final void undo()
    {
        final Vector changedNodes;

        changedNodes = new Vector();

        if (this.pendingError != null)
        {
            throw null;
        }

        for (int i = 0; i < this.nodes.length; i++)
        {
            // The original goes back into the same slot its clone occupied.
            target.setChild(sources[i], indices[i]);
            super.collectChanged(sources[i], nodes[i], changedNodes);
        }

        if (changedNodes.size() != 0)
        {
            target.getTreeModel().nodesStructureChanged(NodeEdit.toArray(changedNodes));
        }

        super.refreshSelection();
        super.refreshViews();
    }
}

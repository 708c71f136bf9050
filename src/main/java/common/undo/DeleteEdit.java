/*
 * Deletes one node or several sibling nodes from their common parent and can put detached copies
 * of them in their place. Construction saves a detached clone of every node. Redo removes the
 * originals from last to first and, when reinsert is set, appends the copies; undo first removes
 * those copies, then reinserts the originals at their indices. Each step informs the target's tree
 * model, with a full reload when the target is the tree model itself.
 */
package common.undo;

import common.AbstractRenderer;
import common.synth.MultipleNode;
import common.synth.Node;
import common.synth.TreeModel;

/**
 * DeleteEdit supports deleting a single or multiple nodes.
 * <p>
 */

public final class DeleteEdit extends NodeEdit
{
    /**
     * When true, redo leaves detached copies behind in place of the deleted nodes and undo must
     * remove them again.
     */
    private boolean reinsert = true;
    /**
     * Clones taken at construction, so later changes to the originals don't reach them.
     */
    private Node[] savedCopies = null;
    /**
     * -1 means the copies are appended; any other value inserts them one after another from that
     * slot.
     */
    private int insertIndex = -1;

    /**
     * Construct a Delete edit for multiple nodes.
     *
     * @param targetFolder the nodes to delete
     */

    private DeleteEdit(final MultipleNode targetFolder)
    {
        this.target = targetFolder.getParent();
        this.nodes = new Node[targetFolder.getChildCount()];
        this.savedCopies = new Node[targetFolder.getChildCount()];

        for (int i = 0; i < this.nodes.length; i++)
        {
            this.nodes[i] = targetFolder.getChild(i);
            // Each copy is made while the original still sits in the tree.
            this.savedCopies[i] = NodeEdit.detachedCopy(this.nodes[i]);
        }

        this.presentationName = "delete " + this.nodes[0].getName();

        if (targetFolder.getChildCount() > 1)
        {
            this.presentationName += "s";
        }
    }

    /**
     * Construct a Delete edit for multiple nodes with optional re-insertion.
     *
     * @param targetFolder the nodes to delete
     * @param reinsertNodes insert detached copies of the nodes on redo
     */

    public DeleteEdit(final MultipleNode targetFolder, final boolean reinsertNodes)
    {
        this(targetFolder);
        this.reinsert = reinsertNodes;
    }

    /**
     * Construct a Delete edit for a single renderer, without re-insertion.
     *
     * @param renderer the renderer to delete
     * @param depreciate not used
     */

    public DeleteEdit(final AbstractRenderer renderer, final boolean depreciate)
    {
        this.target = renderer.getParent();
        this.nodes = new Node[1];
        this.savedCopies = new Node[1];
        this.nodes[0] = renderer;
        this.savedCopies[0] = NodeEdit.detachedCopy(this.nodes[0]);
        this.presentationName = "delete " + this.nodes[0].getName();
        // A single renderer is deleted without leaving a copy behind.
        this.reinsert = false;
    }

    /**
     * Refreshes every child from the first edited node's index to the end, since those siblings
     * moved when nodes were removed or inserted.
     */
    private void updateIndices()
    {
        int startIndex;
        int endIndex;

        startIndex = nodes[0].getIndex();
        endIndex = target.getChildCount();

        for (int i = startIndex; i < endIndex; i++)
        {
            target.getChild(i).refresh();
        }
    }

    /**
     * Re-do for multiple nodes.
     */

    @Override
    public final void redo()
    {
        int startIndex;

        if (this.pendingError != null)
        {
            throw null;
        }

        for (int i = this.nodes.length - 1; i >= 0; i--)
        {
            // Removing from the last node to the first keeps the earlier indices valid, e.g. nodes
            // at indices 1 and 2 are removed at 2, then 1.
            target.removeChildAt(nodes[i].getIndex());
        }

        try
        {
            Thread.sleep(100);
        }
        catch (Exception e)
        {
        }

        target.getTreeModel().nodesRemoved(this.nodes);

        if (this.reinsert)
        {
            startIndex = this.insertIndex;

            for (int i = 0; i < this.nodes.length; i++)
            {
                // E.g. with insertIndex 4 and two copies, the copies go to slots 4 and 5.
                if (this.insertIndex == -1)
                {
                    target.addChild(this.savedCopies[i]);
                }
                else
                {
                    target.insertChild(startIndex++, this.savedCopies[i]);
                }
            }

            this.updateIndices();

            try
            {
                Thread.sleep(100);
            }
            catch (Exception e)
            {
            }

            target.getTreeModel().nodesInserted(this.savedCopies);

            if (target instanceof TreeModel)
            {
                ((TreeModel)target).reload();
            }
        }

        // A target without a parent is the root, which gets refreshed itself.
        if (target.getParent() == null)
        {
            target.refresh();
        }
    }

    /**
     * Undo the delete for multiple nodes.
     */

    @Override
    public final void undo()
    {
        if (this.pendingError != null)
        {
            throw null;
        }

        if (this.reinsert)
        {
            for (int i = this.nodes.length - 1; i >= 0; i--)
            {
                // The copies are removed from last to first so each removal leaves the remaining
                // copies' indices intact.
                target.removeChildAt(this.savedCopies[i].getIndex());
            }

            try
            {
                Thread.sleep(100);
            }
            catch (Exception e)
            {
            }

            target.getTreeModel().nodesRemoved(this.savedCopies);
        }

        for (int i = 0; i < this.nodes.length; i++)
        {
            // Ascending order makes each lower slot exist before the next original goes in, e.g.
            // indices 1 then 2.
            target.insertChild(this.nodes[i].getIndex(), this.nodes[i]);
        }

        this.updateIndices();

        try
        {
            Thread.sleep(100);
        }
        catch (Exception e)
        {
        }

        target.getTreeModel().nodesInserted(this.nodes);

        if (target instanceof TreeModel)
        {
            ((TreeModel)target).reload();
        }
    }
}

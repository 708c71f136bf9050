/*
 * Inserts one or more nodes into their parent as detached copies at recorded indices and can first
 * take the same number of children off the end of the parent. Construction records the nodes and
 * their indices. Redo may remove the trailing children, then inserts fresh copies; undo removes
 * the copies and puts the removed children back at the end. Each step informs the target's tree
 * model, with a full reload when the target is the tree model itself.
 */
package common.undo;

import common.synth.MultipleNode;
import common.synth.Node;
import common.synth.TreeModel;

/**
 * InsertEdit supports inserting a single or multiple nodes.
 * <p>
 */

public final class InsertEdit extends NodeEdit
{
    /**
     * When true, redo removes as many trailing children as there are nodes and undo appends them
     * again.
     */
    private boolean restoreRemoved = true;
    private Node[] removedNodes = null;
    /**
     * Slots recorded at construction; redo inserts and undo removes at these positions.
     */
    private int[] insertIndices = null;
    private Node[] insertedCopies = null;

    /**
     * Construct a multiple Insert edit action.
     *
     * @param targetFolder the nodes to insert
     */

    private InsertEdit(final MultipleNode targetFolder)
    {
        this.target = targetFolder.getParent();
        this.nodes = new Node[targetFolder.getChildCount()];
        this.removedNodes = new Node[targetFolder.getChildCount()];
        this.insertIndices = new int[targetFolder.getChildCount()];
        this.insertedCopies = new Node[targetFolder.getChildCount()];

        for (int i = 0; i < this.nodes.length; i++)
        {
            this.nodes[i] = targetFolder.getChild(i);
            insertIndices[i] = nodes[i].getIndex();
        }

        this.presentationName = "insert " + this.nodes[0].getName();

        if (targetFolder.getChildCount() > 1)
        {
            this.presentationName += "s";
        }
    }

    /**
     * Construct a multiple Insert edit action with optional removal restoration.
     *
     * @param targetFolder the nodes to insert
     * @param reinsert whether to remove the last nodes on redo and restore them on undo
     */

    public InsertEdit(final MultipleNode targetFolder, final boolean reinsert)
    {
        this(targetFolder);
        this.restoreRemoved = reinsert;
    }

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
     * Re-do the insertion.
     */

    @Override
    public final void redo()
    {
        if (this.restoreRemoved)
        {
            for (int i = this.nodes.length - 1; i >= 0; i--)
            {
                // Filling the array from the end keeps the original order, e.g. children [a,b,c,d]
                // with two nodes leave removedNodes = [c,d].
                this.removedNodes[i] = target.removeChildAt(target.getChildCount() - 1);
            }

            try
            {
                Thread.sleep(100);
            }
            catch (Exception e)
            {
            }

            target.getTreeModel().nodesRemoved(this.removedNodes);
        }

        for (int i = 0; i < this.nodes.length; i++)
        {
            // A new copy is made on each redo, and undo later removes that copy.
            this.insertedCopies[i] = NodeEdit.detachedCopy(this.nodes[i]);
            // Ascending inserts keep the recorded slots consistent, e.g. indices 2 then 3.
            this.target.insertChild(this.insertIndices[i], this.insertedCopies[i]);
        }

        try
        {
            Thread.sleep(100);
        }
        catch (Exception e)
        {
        }

        this.updateIndices();
        target.getTreeModel().nodesInserted(this.insertedCopies);

        if (target instanceof TreeModel)
        {
            ((TreeModel)target).reload();
        }
    }

    /**
     * Undo the insertion.
     */

    @Override
    public final void undo()
    {
        for (int i = this.nodes.length - 1; i >= 0; i--)
        {
            // Descending removal stops a removal from shifting the slots still to be removed, e.g.
            // indices 3 then 2.
            this.target.removeChildAt(this.insertIndices[i]);
        }

        try
        {
            Thread.sleep(100);
        }
        catch (Exception e)
        {
        }

        target.getTreeModel().nodesRemoved(this.insertedCopies);

        if (this.restoreRemoved)
        {
            for (int i = 0; i < this.nodes.length; i++)
            {
                // Appending in array order restores the trailing children as they were, e.g. c
                // then d.
                target.addChild(this.removedNodes[i]);
            }

            this.updateIndices();

            try
            {
                Thread.sleep(100);
            }
            catch (Exception e)
            {
            }

            target.getTreeModel().nodesInserted(this.removedNodes);

            if (target instanceof TreeModel)
            {
                ((TreeModel)target).reload();
            }
        }
    }
}

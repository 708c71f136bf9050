/*
 * Records the addition of one node under a target node so it can be redone and undone in the tree.
 * Redo appends the node to the target; undo removes it. Both then call childrenChanged on the
 * target and notify the target's tree model, reloading it fully when the target is the tree model
 * itself.
 */
package common.undo;

import common.EditError;
import common.synth.Node;
import common.synth.NodeSink;
import common.synth.TreeModel;

/**
 * AddEdit supports the action of adding a node to a target node.<br>
 * Only single nodes can be added at a time.
 * <p>
 */

public final class AddEdit extends NodeEdit
{

    /**
     * Construct an edit to do and undo the addition of a node.
     *
     * @param atSink the node to add to
     * @param addNode the node to add
     */

    public AddEdit(final Node atSink, final NodeSink addNode)
    {
        // The NodeSink is passed on as a Node; the private constructor builds the single-element
        // node array.
        this(atSink, addNode, null);
    }

    private AddEdit(final Node atSink, final Node addNode, final EditError withError)
    {
        this.target = atSink;
        this.nodes = new Node[1];
        this.nodes[0] = addNode;
        // The name is fixed at construction from the node's name at that moment.
        this.presentationName = "Add " + addNode.getName();
        this.pendingError = null;
    }

    /**
     * Redo the add of a node.
     */

    @Override
    public final void redo()
    {
        if (this.pendingError != null)
        {
            throw null;
        }

        for (int i = 0; i < this.nodes.length; i++)
        {
            // addChild appends, so the node lands after the target's existing children.
            this.target.addChild(this.nodes[i]);
        }

        this.target.childrenChanged();

        // A target that is itself the tree model gets a full reload; any other target gets
        // inserted and changed notifications for just the affected nodes.
        if (!(this.target instanceof TreeModel))
        {
            this.target.getTreeModel().nodesInserted(this.nodes);
            this.target.getTreeModel().nodeChanged(this.target);
        }
        else
        {
            this.target.getTreeModel().reload();
        }
    }

    /**
     * Undo the add of a node.
     */

    @Override
    public final void undo()
    {
        if (this.pendingError != null)
        {
            throw null;
        }

        // Children are removed last to first, the reverse of the order redo added them.
        for (int i = this.nodes.length - 1; i >= 0; i--)
        {
            target.removeChild(nodes[i]);
        }

        this.target.childrenChanged();

        if (!(this.target instanceof TreeModel))
        {
            this.target.getTreeModel().nodesRemoved(this.nodes);
            this.target.getTreeModel().nodeChanged(this.target);
        }
        else
        {
            this.target.getTreeModel().reload();
        }
    }
}

/*
 * Base class for the node-tree undo edits, holding the target parent node, the edited nodes and
 * the display name, and supplying shared helpers. Subclasses fill the fields in their constructors
 * and, in redo and undo, call collectChanged or syncChildren to find nodes whose child counts
 * differ, then refreshSelection and refreshViews to notify the tree model. setUpdateNodes must run
 * before refreshViews has anything to refresh. An edit whose pendingError is set reports itself as
 * errored, which NamedCompoundEdit uses to find the first failing child.
 */
package common.undo;

import common.EditError;
import common.UndoAction;
import common.synth.Node;
import common.synth.TreeModel;

import java.util.Vector;

import javax.swing.undo.AbstractUndoableEdit;

/**
 * NodeEdit is an undoable edit of a single or multiple nodes, implementing
 * the common.UndoAction interface.
 * <p>
 */

public class NodeEdit extends AbstractUndoableEdit implements UndoAction
{
    /**
     * Parent whose children the edit changes.
     */
    protected Node target = null;
    /**
     * The edited nodes, in child order; refreshSelection uses the first and last.
     */
    protected Node[] nodes = null;
    /**
     * Nodes for refreshViews to notify; stays null until setUpdateNodes gets a non-empty vector.
     */
    private Node[] updateNodes = null;
    /**
     * True only when every update node has the same parent object, which lets refreshViews send
     * one batched notice.
     */
    private boolean allSameParent = false;
    protected String presentationName = null;
    /**
     * Non-null marks the edit as failed for isErrored and the reporting methods.
     */
    protected EditError pendingError = null;

    /**
     * Compare the child counts of the two nodes recursively, notifying the
     * tree model where the reference node's count differs.
     *
     * @param reference the node whose structure is checked
     * @param modify the node compared against
     */

    public final void syncChildren(final Node reference, final Node modify)
    {
        // Recursion ends at a null on either side.
        if (reference == null)
        {
            return;
        }

        if (modify == null)
        {
            return;
        }

        if (reference.getChildCount() != modify.getChildCount())
        {
            System.out.println("Child Size Changed: " + reference.toString());
            reference.getTreeModel().nodeStructureChanged(reference);
        }

        // Walks reference's children in step with modify's, as far as both have children.
        for (int i = 0; i < reference.getChildCount() && i < modify.getChildCount(); i++)
        {
            syncChildren(reference.getChild(i), modify.getChild(i));
        }
    }

    /**
     * Can this instance be redone? .
     *
     */

    @Override
    public boolean canRedo()
    {
        return (true);
    }

    /**
     * Can this instance be undone? .
     *
     */

    @Override
    public boolean canUndo()
    {
        return (true);
    }

    /**
     * Return a clone of the node, which is detached.
     *
     * @param cloneNode clone this node and detach it
     */

    public static Node detachedCopy(final Node cloneNode)
    {
        final Node cloneCopy;

        cloneCopy = (Node)cloneNode.clone();
        // The copy is detached before it is returned so that callers can place it in the tree
        // themselves.
        cloneCopy.detach();
        return (cloneCopy);
    }

    /**
     * Set the list of Nodes that need updating, noting whether they all
     * share the same parent.
     *
     * @param updateVector the nodes to update
     */

    public final void setUpdateNodes(final Vector updateVector)
    {
        Node sameParent;

        // An empty vector leaves the previous update nodes and the same-parent flag as they were.
        if (updateVector.size() == 0)
        {
            return;
        }

        this.allSameParent = true;
        updateNodes = new Node[updateVector.size()];

        // The first node's parent is the reference; e.g. two siblings and one node from elsewhere
        // set the flag false.
        sameParent = ((Node)updateVector.get(0)).getParent();

        for (int i = 0; i < updateVector.size(); i++)
        {
            updateNodes[i] = (Node)updateVector.get(i);
            if (sameParent != updateNodes[i].getParent())
            {
                allSameParent = false;
            }
        }
    }

    /**
     * Convert a Vector of nodes to an array; null if the Vector is empty.
     */

    public static Node[] toArray(Vector nodes)
    {
        if (nodes.size() == 0)
        {
            // Returns null rather than an empty array, so callers check the size first.
            return (null);
        }

        final Node[] changedNodes;

        changedNodes = new Node[nodes.size()];

        for (int i = 0; i < nodes.size(); i++)
        {
            changedNodes[i] = (Node)(nodes.get(i));
        }

        return (changedNodes);
    }

    /**
     * Add the tree model's changed nodes for the node and each of its
     * descendants to the Vector.
     */

    public final Vector collectChildren(final Vector addTo, final Node fromNode)
    {
        // Adds the full changed-node list of the node's tree model at every node visited, depth
        // first.
        addTo.addAll(fromNode.getTreeModel().getChangedNodes());

        for (int j = 0; j < fromNode.getChildCount(); j++)
        {
            collectChildren(addTo, fromNode.getChild(j));
        }

        return (addTo);
    }

    /**
     * Refresh a single edited node, or select the range of edited nodes.
     * <p>
     */
    public final void refreshSelection()
    {
        // One edited node is just repainted; several are selected from the first to the last.
        TreeModel treeView;

        treeView = target.getTreeModel();

        if (nodes.length == 1)
        {
            treeView.nodeChanged(nodes[0]);
        }
        else
        {
            treeView.selectRange(nodes[0], nodes[nodes.length - 1]);
        }
    }

    /**
     * Set the selection to the specified node.
     *
     * @param atNode the node at which to set the selection
     */

    public final void selectNode(final Node atNode)
    {
        target.getTreeModel().selectRange(atNode, atNode);
    }

    /**
     * Select nodes from the FROM node to the TO node.
     *
     * @param fromNode the node to select first
     * @param toNode the node to select last
     */

    public final void selectRange(final Node fromNode, final Node toNode)
    {
        target.getTreeModel().selectRange(fromNode, toNode);
    }

    /**
     * Get the name for the undo/redo action.
     *
     */
    @Override
    public String getPresentationName()
    {
        return (this.presentationName);
    }

    /**
     * Collect the nodes whose child count differs into the specified Vector.
     * <p>
     */

    public final void collectChanged(final Node reference, final Node modify, final Vector changedNodes)
    {
        if (reference == null)
        {
            return;
        }

        if (modify == null)
        {
            return;
        }

        // A node is collected when its child count differs from the node it replaced, e.g. 3
        // children against 2.
        if (reference.getChildCount() != modify.getChildCount())
        {
            changedNodes.add(reference);
        }

        for (int i = 0; i < reference.getChildCount(); i++)
        {
            // Only index pairs that exist in both nodes are compared, so a shorter side ends the
            // descent for the remaining children.
            if ((i < reference.getChildCount()) && (i < modify.getChildCount()))
            {
                collectChanged(reference.getChild(i), modify.getChild(i), changedNodes);
            }
        }
    }

    /**
     * Notify the tree model of the update nodes, unless there are more
     * than the maximum.
     *
     */
    public final void refreshViews()
    {
        final int maximum;

        // Above 1000 update nodes no notification is sent at all.
        maximum = 1000;

        if (updateNodes == null)
        {
            return;
        }

        if (updateNodes.length <= maximum)
        {
            // One nodesChanged call through the first node's tree model covers all nodes when they
            // share a parent; otherwise each node is notified on its own.
            if (allSameParent)
            {
                updateNodes[0].getTreeModel().nodesChanged(updateNodes);
            }
            else
            {
                for (int i = 0; i < updateNodes.length; i++)
                {
                    updateNodes[i].getTreeModel().nodeChanged(updateNodes[i]);
                }
            }
        }
    }

    /**
     * Implementation of the UndoAction interface: report the pending error.
     *
     */

    @Override
    public final void reportError()
    {
        if (this.pendingError != null)
        {
            throw null;
        }
    }

    /**
     * Implementation of the UndoAction interface: report the pending error's details.
     *
     */

    @Override
    public final void reportErrorDetails()
    {
        if (this.pendingError != null)
        {
            throw null;
        }
    }

    /**
     * Is there an error?
     *
     */

    public final boolean isErrored()
    {
        if (this.pendingError == null)
        {
            return (false);
        }

        return (true);
    }
}

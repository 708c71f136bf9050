/*
 * Renames one entry and tells the model each time, so its tables repaint that row; undo and redo
 * switch between the two names.
 */
package common.undo;

import common.synth.Node;
import common.synth.TreeModel;

/**
 * The undoable rename of an entry.
 */
public final class ItemEdit extends NodeEdit
{
    private final String oldName;
    private final String newName;
    /**
     * The model told of each change of the name.
     */
    private final TreeModel context;

    /**
     * Takes the current name as the old one and renames nothing: the name changes only when redo
     * runs.
     */
    public ItemEdit(final Node item, final String newName, final TreeModel context)
    {
        this.target = item.getParent();
        this.nodes = new Node[] { item };
        this.oldName = item.getName();
        this.newName = newName;
        this.context = context;
        this.presentationName = "rename " + oldName;
    }

    @Override
    public void redo()
    {
        nodes[0].setName(newName);
        context.nodeChanged(nodes[0]);
    }

    @Override
    public void undo()
    {
        nodes[0].setName(oldName);
        context.nodeChanged(nodes[0]);
    }
}

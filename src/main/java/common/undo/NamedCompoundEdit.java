/*
 * Groups several undoable edits under one user-visible name and can optionally undo its children
 * first-to-last instead of CompoundEdit's usual last-to-first. Error reporting is passed on to the
 * first child edit that holds an error. Every child is cast to NodeEdit when undoing all or
 * reporting errors, so only NodeEdit instances may be added.
 */
package common.undo;

import common.UndoAction;

import javax.swing.undo.CompoundEdit;

/**
 * NamedCompoundEdit provides a compound edit with a specific name.
 * 
 */
public final class NamedCompoundEdit extends CompoundEdit implements UndoAction
{
    /**
     * Null means the CompoundEdit default names are used instead of the "Undo "/"Redo " forms
     * below.
     */
    private String name = null;
    /**
     * Set and cleared through setUndoAll.
     */
    private boolean undoAll = false;

    /**
     * Construct the compound edit with a specific name.
     * 
     */
    public NamedCompoundEdit(String name)
    {
        super();
        this.name = name;
    }

    /**
     * A compound edit can always be re-done.
     * 
     */
    @Override
    public final boolean canRedo()
    {
        // Overrides CompoundEdit's checks, so redo is offered even while the edit is still in
        // progress.
        return (true);
    }

    /**
     * A compound edit can always be undone.
     * 
     */
    @Override
    public final boolean canUndo()
    {
        // Overrides CompoundEdit's checks, so undo is offered even before end() has been called.
        return (true);
    }

    /**
     * Get the presentation name.
     * 
     */
    @Override
    public final String getPresentationName()
    {
        if (name != null)
        {
            return (name);
        }
        else
        {
            return (super.getPresentationName());
        }
    }

    /**
     * Get the name of the redo edit.
     * 
     */
    @Override
    public final String getRedoPresentationName()
    {
        if (name != null)
        {
            return ("Redo " + name);
        }
        else
        {
            return (super.getRedoPresentationName());
        }
    }

    /**
     * Get the name of the undo edit.
     * 
     */
    @Override
    public final String getUndoPresentationName()
    {
        if (name != null)
        {
            return ("Undo " + name);
        }
        else
        {
            return (super.getUndoPresentationName());
        }
    }

    /**
     * Set or clear the undo-all flag.
     * 
     */
    public final void setUndoAll(boolean doUndoAll)
    {
        this.undoAll = doUndoAll;
    }

    /**
     * When the undo-all flag is set, all edits are undone in their stored order.
     */
    @Override
    public final void undo()
    {
        if (undoAll)
        {
            // Walks the children from first to last and calls each one's undo directly; the
            // CompoundEdit state is not changed on this path.
            for (int i = 0; i < this.edits.size(); i++)
            {
                NodeEdit edit;

                edit = (NodeEdit)this.edits.get(i);
                edit.undo();
            }
        }
        else
        {
            // CompoundEdit.undo undoes the children in reverse order of addition.
            super.undo();
        }
    }

    /**
     * Report the error of the first edit that has one.
     * 
     */
    @Override
    public final void reportError()
    {
        NodeEdit edit;

        for (int i = 0; i < this.edits.size(); i++)
        {
            // Stops at the first errored child, so later errors are never reported.
            edit = (NodeEdit)this.edits.get(i);

            if (edit.isErrored())
            {
                edit.reportError();
                return;
            }
        }
    }

    /**
     * Report the error details of the first edit that has an error.
     * 
     */
    @Override
    public final void reportErrorDetails()
    {
        NodeEdit edit;

        // Uses the same first-errored-child search as reportError, so both calls describe the same
        // child.
        for (int i = 0; i < this.edits.size(); i++)
        {
            edit = (NodeEdit)this.edits.get(i);

            if (edit.isErrored())
            {
                edit.reportErrorDetails();
                return;
            }
        }
    }
}

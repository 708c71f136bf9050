/*
 * Base for table actions that apply one undoable change to every selected row. actionPerformed
 * records the event and its modifiers, then runs a CompoundEditTask that builds the selection and
 * calls applyToNodes. Subclasses apply each change through performEdit, which collects the edits
 * into one compound edit named by label.
 */
package common.synth;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import common.undo.NamedCompoundEdit;
import common.undo.NodeEdit;
import talneRa.table.TableFrame;

public abstract class ItemAction extends AbstractAction {
	// Table of items
	final ItemTable table;

	protected ActionEvent event;
	private int modifiers;

	protected NamedCompoundEdit compoundEdit;

	protected String label;

	public ItemAction(TableFrame frame) {
		super();
		table = frame;
		label = null;
	}

	public ItemAction(TableFrame frame, String label) {
		super();
		table = frame;
		this.label = label;
	}

	protected abstract void applyToNodes(MultipleNode selection);

	@Override
	public final void actionPerformed(ActionEvent e) {
		event = e;
		if (e != null) {
			// A null event, as when the action is called directly, leaves modifiers at 0.
			modifiers = e.getModifiers();
		} else {
			modifiers = 0;
		}

		new CompoundEditTask(this,table.resources.getMainWindow()).execute();
	}

	protected final void performEdit(NodeEdit edit) {
		edit.redo();
		// compoundEdit is set only while CompoundEditTask.doWork runs, so this must be called from
		// applyToNodes; redo applies the edit before it is recorded.
		compoundEdit.addEdit(edit);
	}

	protected abstract Node getSelectedNode();
}

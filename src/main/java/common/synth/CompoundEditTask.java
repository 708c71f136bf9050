/*
 * Runs an ItemAction's work as an AppTask. It opens a compound edit, wraps the selected node and
 * rows in a MultipleNode and lets the action apply its edits. It then ends the edit, posts it to
 * the table's undo support if it is significant, and refreshes the main window.
 */
package common.synth;

import common.AppTask;
import common.MainWindow;
import common.undo.NamedCompoundEdit;

final class CompoundEditTask extends AppTask {
	private ItemAction owner;

	CompoundEditTask(ItemAction owner, MainWindow resources) {
		super(resources);
		this.owner = owner;
	}

	@Override
	public final void doWork() {
		owner.compoundEdit = new NamedCompoundEdit(owner.label);

		MultipleNode selection = new MultipleNode(owner.label, owner.getSelectedNode(), owner.table.getSelectedRows());

		owner.applyToNodes(selection);

		owner.compoundEdit.end();
		// An action that changed nothing leaves an insignificant edit, which is not posted, so
		// undo does not step through it.
		if (owner.compoundEdit.isSignificant()) {
			owner.table.undoSupport.postEdit(owner.compoundEdit);
		}
		owner.table.resources.getMainWindow().updateDisplay();
	}

	@Override
	public final void onCancel() {
	}
}

/*
 * Builds a table's initialise action, which applies one undoable edit to the selected rows of the
 * table's bank.
 */
package talneRa.table;

import common.synth.ItemAction;
import common.synth.MultipleNode;
import common.synth.Node;
import common.undo.InitialiseEdit;

/**
 * The table's initialise action: turn the selected rows into initial entries.
 */
public final class InitialiseActionFactory extends ItemAction
{
	private final TableFrame frame;

	public InitialiseActionFactory(TableFrame frame)
	{
		super(frame);
		this.frame = frame;
	}

	@Override
	protected void applyToNodes(MultipleNode selection)
	{
		// An empty selection posts no edit.
		if (selection.getChildCount() > 0)
		{
			performEdit(new InitialiseEdit(selection));
		}
	}

	@Override
	protected Node getSelectedNode()
	{
		return frame.getBank();
	}
}

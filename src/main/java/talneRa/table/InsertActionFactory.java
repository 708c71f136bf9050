package talneRa.table;

import common.synth.ItemAction;
import common.synth.MultipleNode;
import common.synth.Node;
import common.undo.InsertEdit;

/**
 * The table's insert action: insert initial entries at the selected rows, pushing the last ones off the bank.
 */
public final class InsertActionFactory extends ItemAction
{
	private final TableFrame frame;

	public InsertActionFactory(TableFrame frame)
	{
		super(frame);
		this.frame = frame;
	}

	@Override
	protected void applyToNodes(MultipleNode selection)
	{
		if (selection.getChildCount() > 0)
		{
			performEdit(new InsertEdit(selection, true));
		}
	}

	@Override
	protected Node getSelectedNode()
	{
		return frame.getBank();
	}
}

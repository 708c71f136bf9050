package talneRa.table;

import common.synth.ItemAction;
import common.synth.MultipleNode;
import common.synth.Node;
import common.undo.DeleteEdit;

/**
 * The table's delete action: remove the selected rows and fill the bank up with initial entries at its end.
 */
public final class DeleteActionFactory extends ItemAction
{
	private final TableFrame frame;

	public DeleteActionFactory(TableFrame frame)
	{
		super(frame);
		this.frame = frame;
	}

	@Override
	protected void applyToNodes(MultipleNode selection)
	{
		if (selection.getChildCount() > 0)
		{
			performEdit(new DeleteEdit(selection, true));
		}
	}

	/**
	 * Remove the rows that a cut copied, as one edit with the cut's name.
	 */
	void cut(String cutLabel)
	{
		label = cutLabel;
		actionPerformed(null);
		label = null;
	}

	@Override
	protected Node getSelectedNode()
	{
		return frame.getBank();
	}
}

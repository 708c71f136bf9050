package talneRa.table;

import common.synth.ItemTransferHandler;
import common.synth.MultipleNode;
import common.synth.Node;

import java.awt.Component;
import java.awt.datatransfer.DataFlavor;

/**
 * Moves entries in and out of a bank table: the selected entry, or a MultipleNode of the selected
 * entries, is what a copy or a drag carries.
 */
public final class TransferHandlerFactory extends ItemTransferHandler
{
	private final TableFrame frame;

	public TransferHandlerFactory(Component parent, TableFrame frame)
	{
		super(parent, frame);
		this.frame = frame;
	}

	/**
	 * Only entries of the table's own kind are taken.
	 */
	@Override
	protected boolean isAcceptable(DataFlavor flavor)
	{
		return flavor.equals(frame.getEntryFlavor());
	}

	@Override
	protected Node getSelectedItem()
	{
		int[] rows = frame.getSelectedRows();
		if (rows.length == 0)
		{
			return null;
		}
		if (rows.length == 1)
		{
			return frame.getItemAt(rows[0]);
		}
		return new MultipleNode(frame.getItemAt(rows[0]).getTypeName(), frame.getBank(), rows);
	}

	/**
	 * A cut removes what it copied.
	 */
	@Override
	protected void setCutLabel(String text)
	{
		((DeleteActionFactory) frame.getActionMap().get("delete")).cut(text);
	}
}

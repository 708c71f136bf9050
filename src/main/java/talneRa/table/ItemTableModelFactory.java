package talneRa.table;

import bank.patch.PatchBank;
import bank.sequence.SequenceBank;

import common.synth.ItemTableModel;
import common.synth.Node;
import common.synth.SynthNode;
import common.synth.SynthTableType;

import java.util.List;

import javax.swing.undo.UndoableEditSupport;

import talneRa.MuseSynth;

/**
 * The table model of one bank: a row for each of its 16 entries, with the entry's number and name.
 */
public final class ItemTableModelFactory extends ItemTableModel
{
	private static final String[] COLUMNS = { "No.", "Name" };

	/**
	 * The texts searched for, the last one in use.
	 */
	private final List<String> history;
	private SynthTableType tableType;
	private SynthNode bank = null;

	public ItemTableModelFactory(MuseSynth source, UndoableEditSupport undoSupport, SynthTableType tableType,
			List<String> history)
	{
		super(source, undoSupport);
		this.tableType = tableType;
		this.history = history;
		getSource().addTableModel(this);
	}

	/**
	 * The bank shown, or null.
	 */
	public SynthNode getBank()
	{
		return bank;
	}

	public void setBank(SynthNode bank)
	{
		this.bank = bank;
		fireTableDataChanged();
	}

	/**
	 * The context of the bank shown: 140 + its number for a patch bank, 156 + its number for a
	 * sequence bank, counting from 0; 0 for none.
	 */
	public int getContextId()
	{
		if (bank instanceof PatchBank)
		{
			return 140 + ((PatchBank) bank).getId().ordinal();
		}
		if (bank instanceof SequenceBank)
		{
			return 156 + ((SequenceBank) bank).getId().ordinal();
		}
		return 0;
	}

	@Override
	public int getRowCount()
	{
		return bank == null ? 0 : bank.getChildCount();
	}

	@Override
	public int getColumnCount()
	{
		return COLUMNS.length;
	}

	@Override
	public String getColumnName(int column)
	{
		return COLUMNS[column];
	}

	@Override
	public Object getValueAt(int row, int column)
	{
		return column == 0 ? Integer.valueOf(row + 1) : getItem(row).getName();
	}

	@Override
	public boolean isCellEditable(int row, int column)
	{
		return column == 1;
	}

	@Override
	public void setValueAt(Object value, int row, int column)
	{
		setItemName(row, String.valueOf(value));
	}

	@Override
	public Node getItem(int row)
	{
		return bank.getChild(row);
	}

	@Override
	public SynthTableType getTableType()
	{
		return tableType;
	}

	@Override
	public void setTableType(SynthTableType type)
	{
		tableType = type;
	}

	/**
	 * The first row after the row whose name holds the last text searched for, ignoring case; -1
	 * for none.
	 */
	@Override
	public int findNextRow(int row)
	{
		if (history.isEmpty())
		{
			return -1;
		}
		String text = history.get(history.size() - 1).toLowerCase();
		for (int next = row + 1; next < getRowCount(); next++)
		{
			if (getItem(next).getName().toLowerCase().contains(text))
			{
				return next;
			}
		}
		return -1;
	}
}

/*
 * Wraps a synth window's table of one bank kind in a scroll pane. The constructor builds the table
 * model and the talneRa.table.TableFrame view, tells the owning SynthFrame when the view gains
 * focus, and shows the first bank. showBank later points the same model at another bank.
 */
package talneRa.ui;

import common.MainWindow;
import common.synth.SynthNode;
import common.synth.SynthTableType;
import common.synth.TableView;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JScrollPane;
import javax.swing.undo.UndoableEditSupport;

import talneRa.MuseSynth;
import talneRa.table.ItemTableModelFactory;

/**
 * A table view of a synth window: the table of one bank, in a scroll pane.
 */
public final class TableFrame extends JScrollPane implements TableView
{
	private final ItemTableModelFactory model;
	private final talneRa.table.TableFrame table;

	TableFrame(SynthFrame frame, MuseSynth synth, SynthTableType type, SynthNode bank, UndoableEditSupport undoSupport,
			MainWindow app)
	{
		model = new ItemTableModelFactory(synth, undoSupport, type, app.history);
		table = new talneRa.table.TableFrame(model, undoSupport, new FocusAdapter()
		{
			@Override
			public void focusGained(FocusEvent e)
			{
				frame.viewFocused(TableFrame.this, TableFrame.this);
			}
		}, app, this);
		model.setBank(bank);
		setViewportView(table);
	}

	@Override
	public talneRa.table.TableFrame getTable()
	{
		return table;
	}

	/**
	 * Show the bank's entries.
	 */
	void showBank(SynthNode bank)
	{
		// Ends an open cell edit before the bank changes, so the edit lands in the bank it was
		// made in.
		mark();
		model.setBank(bank);
	}

	@Override
	public void mark()
	{
		if (table.isEditing())
		{
			table.getCellEditor().stopCellEditing();
		}
	}
}

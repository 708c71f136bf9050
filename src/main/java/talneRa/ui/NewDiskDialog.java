/*
 * Asks which patch banks and sequence banks a new disk-mode window starts with. It shows one check
 * box per PatchBankId value and one per SequenceBankId value, above OK and Cancel. showDialog
 * blocks until either button closes the modal dialog. After that, isCancelled tells whether OK was
 * pressed, and the getters map the ticked boxes back to ids.
 */
package talneRa.ui;

import bank.patch.PatchBankId;
import bank.sequence.SequenceBankId;

import java.awt.Component;
import java.awt.GridLayout;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * File > New in disk mode: the patch banks and sequence banks of the new window.
 */
public final class NewDiskDialog extends JDialog
{
	private final Vector<JCheckBox> patchBoxes = new Vector<>();
	private final Vector<JCheckBox> sequenceBoxes = new Vector<>();
	/**
	 * Only OK clears this, so closing the dialog with its close box also counts as a cancel.
	 */
	private boolean cancelled = true;

	public NewDiskDialog()
	{
		setTitle("New Moog Muse directory");
		setModal(true);
		JPanel banks = new JPanel(new GridLayout(1, 2));
		banks.add(boxes("Patch banks", PatchBankId.values(), patchBoxes));
		banks.add(boxes("Sequence banks", SequenceBankId.values(), sequenceBoxes));
		ModeSelectDialog.layOut(this, banks, () -> cancelled = false);
	}

	private static JPanel boxes(String title, Enum<?>[] ids, Vector<JCheckBox> boxes)
	{
		JPanel panel = new JPanel(new GridLayout(0, 4));
		panel.setBorder(BorderFactory.createTitledBorder(title));
		for (Enum<?> id : ids)
		{
			JCheckBox box = new JCheckBox(id.name());
			boxes.add(box);
			panel.add(box);
		}
		return panel;
	}

	public void showDialog(Component parent)
	{
		setLocationRelativeTo(parent);
		setVisible(true);
	}

	public boolean isCancelled()
	{
		return cancelled;
	}

	public Vector<PatchBankId> getSelectedPatches()
	{
		return selected(patchBoxes, PatchBankId.values());
	}

	public Vector<SequenceBankId> getSelectedSequences()
	{
		return selected(sequenceBoxes, SequenceBankId.values());
	}

	/**
	 * The ids whose boxes are ticked.
	 */
	private static <T> Vector<T> selected(Vector<JCheckBox> boxes, T[] ids)
	{
		Vector<T> selected = new Vector<>();
		// Box i was made from ids[i], because boxes adds them in values() order, so the index
		// alone maps a tick back to its id.
		for (int i = 0; i < boxes.size(); i++)
		{
			if (boxes.get(i).isSelected())
			{
				selected.add(ids[i]);
			}
		}
		return selected;
	}
}

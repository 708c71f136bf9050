package talneRa.ui;

import common.synth.Settings;
import common.synth.SynthConstants;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import talneRa.MuseSynth;

/**
 * File > New: disk mode (banks kept in a directory) or, when the synth can be reached, synth mode.
 * OK keeps the choice in Settings.synthMode.
 */
public final class ModeSelectDialog extends JDialog
{
	private final JRadioButton diskMode = new JRadioButton("Disk mode: banks in a Moog Muse directory");
	private final JRadioButton synthMode = new JRadioButton("Synth mode: banks of the connected synth");
	private boolean cancelled = true;

	public ModeSelectDialog(Frame owner)
	{
		super(owner, "New", true);
		ButtonGroup group = new ButtonGroup();
		group.add(diskMode);
		group.add(synthMode);
		synthMode.setEnabled(MuseSynth.isSynthModeAvailable());
		JPanel modes = new JPanel(new GridLayout(0, 1));
		modes.setBorder(BorderFactory.createTitledBorder("Mode"));
		modes.add(diskMode);
		modes.add(synthMode);
		layOut(this, modes, () ->
		{
			cancelled = false;
			Settings.synthMode = synthMode.isSelected() ? SynthConstants.SYNTH_MODE : SynthConstants.DISK_MODE;
		});
		setLocationRelativeTo(owner);
	}

	/**
	 * Lay out a dialog of File > New: its content above OK and Cancel; OK runs the action, and both
	 * close the dialog.
	 */
	static void layOut(JDialog dialog, JComponent content, Runnable okAction)
	{
		JButton ok = new JButton("OK");
		ok.addActionListener(e ->
		{
			okAction.run();
			dialog.dispose();
		});
		JButton cancel = new JButton("Cancel");
		cancel.addActionListener(e -> dialog.dispose());
		JPanel buttons = new JPanel();
		buttons.add(ok);
		buttons.add(cancel);
		dialog.getRootPane().setDefaultButton(ok);
		dialog.add(content, BorderLayout.CENTER);
		dialog.add(buttons, BorderLayout.SOUTH);
		dialog.pack();
	}

	/**
	 * Select the mode; synth mode only when it is available.
	 */
	public void setSelectedMode(int mode)
	{
		(mode == SynthConstants.SYNTH_MODE && synthMode.isEnabled() ? synthMode : diskMode).setSelected(true);
	}

	public boolean isCancelled()
	{
		return cancelled;
	}
}

package common.synth.midi;

/**
 * The MIDI ports of the MIDI menu and the tool bar's port button.
 */
public enum MidiPort {
	PRIMARY,
	SECONDARY
}

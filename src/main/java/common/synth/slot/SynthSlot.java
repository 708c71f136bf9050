package common.synth.slot;

/**
 * The slot a synth is connected in.
 */
public enum SynthSlot {
	PRIMARY
}

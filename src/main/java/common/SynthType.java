package common;

/**
 * The kinds of synth model, and of the files they are kept in.
 */
public enum SynthType {
    MUSE_SYNTHESIZER("Moog Muse"),
    MUSE_DISK_MODE("Disk Mode"),
    PROPHET_X_SYNTHESIZER("Synthesizer"),
    PX_ALL("All Tables");

    private final String label;

    SynthType(String label) {
        this.label = label;
    }

    @Override
    public String toString() {
        return label;
    }
}

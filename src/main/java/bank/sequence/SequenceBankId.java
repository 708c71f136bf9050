package bank.sequence;

/**
 * The number of a sequence bank, S01 to S16.
 */
public enum SequenceBankId {
    S01, S02, S03, S04, S05, S06, S07, S08, S09, S10, S11, S12, S13, S14, S15, S16;

    /**
     * The id of a bank number, such as "01" for S01.
     */
    public static SequenceBankId parse(String number) {
        return valueOf("S" + number);
    }
}

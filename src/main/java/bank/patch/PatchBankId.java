package bank.patch;

/**
 * The number of a patch bank, P01 to P16.
 */
public enum PatchBankId {
    P01, P02, P03, P04, P05, P06, P07, P08, P09, P10, P11, P12, P13, P14, P15, P16;

    /**
     * The id of a bank number, such as "01" for P01.
     */
    public static PatchBankId parse(String number) {
        return valueOf("P" + number);
    }
}

package common.synth;

/**
 * Constants of the synth model.
 */
public final class SynthConstants {
	/**
	 * Where a file dialog starts when it is given no existing file.
	 */
	public static final String DEFAULT_DIRECTORY = System.getProperty("user.home");

	/**
	 * Tables check the licence key kept in the settings when they are created.
	 */
	public static final boolean checkLicense = true;

	/**
	 * The longest name an entry may have; a longer one is cut.
	 */
	public static final int MAX_NAME_LENGTH = 16;

	/**
	 * The number of entries of every bank.
	 */
	public static final int BANK_SIZE = 16;

	/**
	 * The modes of File > New.
	 */
	public static final int DISK_MODE = 0;
	public static final int SYNTH_MODE = 1;
}

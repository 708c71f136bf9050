/*
 * Keeps the user's settings in static fields that the rest of the program reads and writes
 * directly. Each field starts at its built-in value. load replaces the stored ones from this
 * package's preferences node, and save writes them back and flushes. load must run before the
 * fields are used, and save must run after the last change, or that change is lost.
 */
package common.synth;

import java.io.File;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import common.AppLog;

/**
 * The user's settings: loaded at start and saved at exit with java.util.prefs.
 */
public final class Settings {
	public static String lastDirectory = SynthConstants.DEFAULT_DIRECTORY;
	public static String exportPath = new File(SynthConstants.DEFAULT_DIRECTORY, "muse.factory export").getPath();
	public static boolean openPatchBrowser = true;
	public static boolean openSequenceBrowser = true;
	public static boolean openPatchTable = true;
	public static boolean openSequenceTable = true;
	public static boolean tipsShowAtStartup = true;
	public static int tipIndex = 0;
	/**
	 * The directory of default banks that Edit > Apply Defaults copies from.
	 */
	public static String defaultSource = "";
	/**
	 * defaultTarget, defaultOffset and defaultLength are not among the keys that load and save
	 * use, so each run starts them at these values.
	 */
	public static String defaultTarget = "";
	public static int defaultOffset = 0;
	public static int defaultLength = SynthConstants.BANK_SIZE;
	public static String licenseKey = "";
	/**
	 * The mode File > New last chose.
	 */
	public static int synthMode = SynthConstants.DISK_MODE;

	/**
	 * load and save both use this per-user node named for the package, so a key written by one is
	 * found by the other.
	 */
	private static Preferences node() {
		return Preferences.userNodeForPackage(Settings.class);
	}

	public static void load() {
		Preferences prefs = node();
		// Each get passes the field's current value as the default, so a key that was never stored
		// keeps the value set above.
		lastDirectory = prefs.get("lastDirectory", lastDirectory);
		exportPath = prefs.get("exportPath", exportPath);
		openPatchBrowser = prefs.getBoolean("openPatchBrowser", openPatchBrowser);
		openSequenceBrowser = prefs.getBoolean("openSequenceBrowser", openSequenceBrowser);
		openPatchTable = prefs.getBoolean("openPatchTable", openPatchTable);
		openSequenceTable = prefs.getBoolean("openSequenceTable", openSequenceTable);
		tipsShowAtStartup = prefs.getBoolean("tipsShowAtStartup", tipsShowAtStartup);
		tipIndex = prefs.getInt("tipIndex", tipIndex);
		defaultSource = prefs.get("defaultSource", defaultSource);
		licenseKey = prefs.get("licenseKey", licenseKey);
		synthMode = prefs.getInt("synthMode", synthMode);
	}

	public static void save() {
		Preferences prefs = node();
		prefs.put("lastDirectory", lastDirectory);
		prefs.put("exportPath", exportPath);
		prefs.putBoolean("openPatchBrowser", openPatchBrowser);
		prefs.putBoolean("openSequenceBrowser", openSequenceBrowser);
		prefs.putBoolean("openPatchTable", openPatchTable);
		prefs.putBoolean("openSequenceTable", openSequenceTable);
		prefs.putBoolean("tipsShowAtStartup", tipsShowAtStartup);
		prefs.putInt("tipIndex", tipIndex);
		prefs.put("defaultSource", defaultSource);
		prefs.put("licenseKey", licenseKey);
		prefs.putInt("synthMode", synthMode);
		try {
			// flush pushes the puts to the backing store now. A failure is logged, not thrown, so
			// the caller carries on.
			prefs.flush();
		} catch (BackingStoreException e) {
			AppLog.logException("Settings not saved", e);
		}
	}
}

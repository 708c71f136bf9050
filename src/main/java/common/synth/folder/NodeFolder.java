package common.synth.folder;

import common.synth.Node;
import common.synth.SynthConstants;
import common.synth.SynthNode;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Vector;

/**
 * A folder of banks, the patch tree or the sequence tree of a Moog Muse directory. Each bank is
 * kept on disk in a directory of its own, with one file an entry: the entry's name on the first
 * line, its data after it.
 */
public abstract class NodeFolder extends SynthNode {
	/**
	 * The folder of a bank that was not read from disk, such as "patches".
	 */
	private final String folderName;
	/**
	 * The start of an entry file's name, such as "patch" for patch01.
	 */
	private final String entryPrefix;
	/**
	 * The directory of each bank, relative to the Muse directory, in the order of the banks.
	 */
	private final Vector<Path> bankPaths = new Vector<>();

	protected NodeFolder(Node parent, int index, String name, String folderName, String entryPrefix) {
		super(parent, index);
		this.name = name;
		this.folderName = folderName;
		this.entryPrefix = entryPrefix;
	}

	public final void addBankPath(Path path) {
		bankPaths.add(path);
	}

	public final boolean hasBanks() {
		return getChildCount() > 0;
	}

	public final boolean isEmpty() {
		return getChildCount() == 0;
	}

	/**
	 * The directory of a bank relative to the Muse directory: the one it was read from, or for a
	 * new bank the folder of its kind and the bank's name.
	 */
	public final Path getBankPath(int bankIndex) {
		return bankIndex < bankPaths.size() ? bankPaths.get(bankIndex) : Paths.get(folderName, getChild(bankIndex).getName());
	}

	public final String getEntryFileName(int entryIndex) {
		return String.format("%s%02d", entryPrefix, entryIndex + 1);
	}

	/**
	 * Write every bank under its own relative path below the directory.
	 */
	public final void save(File root) throws IOException {
		for (int i = 0; i < getChildCount(); i++) {
			Path dir = root.toPath().resolve(getBankPath(i));
			Files.createDirectories(dir);
			SynthNode bank = (SynthNode) getChild(i);
			for (int j = 0; j < SynthConstants.BANK_SIZE; j++) {
				SynthNode entry = bank.getEntry(j);
				Files.writeString(dir.resolve(getEntryFileName(j)), entry.getName() + "\n" + entry.getData(),
						StandardCharsets.ISO_8859_1);
			}
		}
	}
}

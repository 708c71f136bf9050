package support;

import common.synth.SynthConstants;
import common.synth.SynthNode;
import common.synth.folder.NodeFolder;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Reads the layout of a Moog Muse directory: bank directories, and the entry files in them.
 */
public final class DiskUtil {
    /**
     * The directories below root whose name contains the word, in name order.
     */
    public static List<Path> findDirectories(Path root, String word) throws IOException {
        try (Stream<Path> paths = Files.walk(root)) {
            return paths.filter(path -> !path.equals(root) && Files.isDirectory(path)
                    && path.getFileName().toString().contains(word)).sorted().collect(Collectors.toList());
        }
    }

    /**
     * The files below the folder whose names match the expression.
     */
    public static File[] listMatching(String regex, File folder) throws IOException {
        try (Stream<Path> paths = Files.walk(folder.toPath())) {
            return paths.filter(path -> Files.isRegularFile(path) && path.getFileName().toString().matches(regex))
                    .map(Path::toFile).toArray(File[]::new);
        }
    }

    /**
     * Characters begin to end of the path's file name.
     */
    public static String nameSubstring(Path path, int begin, int end) {
        return path.getFileName().toString().substring(begin, end);
    }

    /**
     * The directory at or below dir that holds the bank's entry files (patch01, seq01 ...), or dir
     * when none does.
     */
    public static Path getBankDirectory(Path dir) throws IOException {
        try (Stream<Path> paths = Files.walk(dir)) {
            return paths.filter(path -> Files.isRegularFile(path) && path.getFileName().toString().matches("[a-z]+\\d\\d"))
                    .sorted().map(Path::getParent).findFirst().orElse(dir);
        }
    }

    /**
     * Read the entry files of every bank of the tree; a missing file leaves a blank entry.
     */
    public static void loadContents(Path root, NodeFolder tree) throws IOException {
        for (int i = 0; i < tree.getChildCount(); i++) {
            Path dir = root.resolve(tree.getBankPath(i));
            SynthNode bank = (SynthNode) tree.getChild(i);
            for (int j = 0; j < SynthConstants.BANK_SIZE; j++) {
                Path file = dir.resolve(tree.getEntryFileName(j));
                if (Files.isRegularFile(file)) {
                    String text = Files.readString(file, StandardCharsets.ISO_8859_1);
                    int lineEnd = text.indexOf('\n');
                    bank.getEntry(j).setName(lineEnd < 0 ? text : text.substring(0, lineEnd));
                    bank.getEntry(j).setData(lineEnd < 0 ? "" : text.substring(lineEnd + 1));
                }
            }
        }
    }
}

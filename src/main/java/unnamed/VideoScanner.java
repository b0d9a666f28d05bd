/*
 * Walks a folder tree depth-first, appending to one shared static list the absolute path of every
 * file ending in .mp4, in any letter case.
 */
package unnamed;

import java.io.File;
import java.util.ArrayList;

/**
 * Collects the paths of the videos under a folder.
 */
public class VideoScanner {
    public static final ArrayList<String> videoPaths = new ArrayList<>();

    public static void scanDirectory(File directory) {
        File[] files = directory.listFiles();
        if (files == null) {
            // listFiles gives null for a non-folder or an unreadable folder, which is skipped.
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                scanDirectory(file);
            } else if (file.getName().toLowerCase().endsWith(".mp4")) {
                videoPaths.add(file.getAbsolutePath());
            }
        }
    }
}

/*
 * Holds fixed folder paths under the external storage root and a recursive delete used to empty
 * the frame folder; nothing here creates the folders.
 */
package unnamed;

import android.os.Environment;

import java.io.File;

/**
 * The app's folders on external storage.
 */
public class AppDirs {
    public static final File appDirectory = new File(Environment.getExternalStorageDirectory(), "Navratri Movie Maker");
    /** Finished videos. */
    public static final File outputDir = new File(appDirectory, "Videos");
    /** The tune that plays when no song is picked is copied here. */
    public static final File musicDir = new File(appDirectory, ".Music");
    /** The preview's frames, made by ImageCreatorService. */
    public static final File frameDir = new File(appDirectory, ".Frames");

    /** Empties the frame folder. */
    public static void cleanup() {
        // listFiles gives null when the folder is missing or unreadable, and then nothing is
        // deleted; the folder itself is always kept.
        File[] frames = frameDir.listFiles();
        if (frames != null) {
            for (File frame : frames) {
                deleteFile(frame);
            }
        }
    }

    /** Deletes a file, or a folder with everything in it. */
    public static void deleteFile(File file) {
        // Children go first because a folder can only be deleted once empty; a plain file lists as
        // null and is deleted directly.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }
}

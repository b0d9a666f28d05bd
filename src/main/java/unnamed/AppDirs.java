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
}

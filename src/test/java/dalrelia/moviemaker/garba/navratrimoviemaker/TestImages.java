/*
 * Builds solid-colour JPEG files and puts three of them into the application's selected images,
 * giving the tests a known starting selection. COLORS and SIZES line up by index, so image i has
 * colour COLORS[i] and size SIZES[i].
 */
package dalrelia.moviemaker.garba.navratrimoviemaker;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import dalrelia.moviemaker.garba.navratrimoviemaker.helper.MyApplication;
import unnamed.AppDirs;
import unnamed.StickerItem;

/** Test images: solid-colour JPEG files put in the app's selection, as the photo picker would. */
public final class TestImages {
    public static final int[] COLORS = {Color.RED, Color.GREEN, Color.BLUE};
    public static final int[][] SIZES = {{600, 450}, {480, 360}, {720, 540}};

    /**
     * Creates the folder if needed and fills a bitmap with one colour. It writes the bitmap at
     * JPEG quality 95, so decoded pixels are close to, not exactly, that colour, and returns the
     * absolute path.
     */
    public static String jpeg(File dir, String name, int width, int height, int color) throws IOException {
        dir.mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file.getAbsolutePath();
    }

    /** Empties the app's folders and selects a red, a green and a blue image of different sizes. */
    public static void selectThree() throws IOException {
        // Deleting the app folder first keeps an earlier test's files out; the new ones go to its
        // photos folder as photo0.jpg to photo2.jpg.
        AppDirs.deleteFile(AppDirs.appDirectory);
        MyApplication app = MyApplication.getInstance();
        app.getSelectedImages().clear();
        for (int i = 0; i < 3; i++) {
            StickerItem item = new StickerItem();
            item.imagePath = jpeg(new File(AppDirs.appDirectory, "photos"), "photo" + i + ".jpg", SIZES[i][0], SIZES[i][1], COLORS[i]);
            app.addSelectedImage(item);
        }
    }
}

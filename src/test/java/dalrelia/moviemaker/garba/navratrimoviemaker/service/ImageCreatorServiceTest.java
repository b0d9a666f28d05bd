/*
 * Runs ImageCreatorService on three solid-colour JPEGs of different sizes. It checks the frames it
 * writes (count, names, size, order and colour) and its two stop conditions, maxImages and
 * refreshRequired. The service keeps working after startCommand returns, publishing frame paths to
 * MyApplication.pendingImages and its state in isRunning, so the tests poll with a 20 s limit.
 * select and start are shared with CreateVideoServiceTest.
 */
package dalrelia.moviemaker.garba.navratrimoviemaker.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import dalrelia.moviemaker.garba.navratrimoviemaker.helper.MyApplication;
import unnamed.AppDirs;
import unnamed.StickerItem;

@RunWith(RobolectricTestRunner.class)
public class ImageCreatorServiceTest {

    @Before
    public void selectThreeImages() throws Exception {
        MyApplication.pendingImages.clear();
        MyApplication.refreshRequired = false;
        MyApplication.maxImages = Integer.MAX_VALUE;
        AppDirs.cleanup();
        // Source sizes differ, so the size check below shows that every frame is made at
        // WIDTH×HEIGHT whatever the input.
        select(Color.RED, 200, 100);
        select(Color.BLUE, 100, 300);
        select(Color.GREEN, 64, 64);
    }

    @Test
    public void makesThirtyCrossFadeFramesPerGapInOrder() throws Exception {
        startAndWait();

        // Three images give two gaps of 30 frames each.
        assertEquals(60, MyApplication.pendingImages.size());
        for (int i = 0; i < 60; i++) {
            String path = MyApplication.pendingImages.get(i);
            // Frames are numbered from 0 with five-digit zero padding, and the list keeps that
            // order.
            assertEquals(new File(AppDirs.frameDir, String.format("frame_%05d.jpg", i)).getAbsolutePath(), path);
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, bounds);
            assertEquals(ImageCreatorService.WIDTH, bounds.outWidth);
            assertEquals(ImageCreatorService.HEIGHT, bounds.outHeight);
        }
        int first = centre(0);
        int middle = centre(14);
        int last = centre(29);
        // Thresholds leave room for JPEG error. Frame 0 is the first image, frame 29 the second,
        // and frame 14 a blend of both.
        assertTrue(Color.red(first) > 230 && Color.blue(first) < 25);
        assertTrue(Color.blue(last) > 230 && Color.red(last) < 25);
        assertTrue(Color.red(middle) > 80 && Color.red(middle) < 175);
        assertTrue(Color.blue(middle) > 80 && Color.blue(middle) < 175);
        // The second gap starts from the second image.
        assertTrue(Color.blue(centre(30)) > 230);
    }

    @Test
    public void stopsAtMaxImagesAndWhenRefreshIsRequired() throws Exception {
        MyApplication.maxImages = 10;
        startAndWait();
        // The service must stop at exactly maxImages.
        assertEquals(10, MyApplication.pendingImages.size());

        MyApplication.pendingImages.clear();
        MyApplication.maxImages = Integer.MAX_VALUE;
        start();
        long end = System.currentTimeMillis() + 10000;
        // Waits until at least 5 frames are made, for at most 10 s.
        while (MyApplication.pendingImages.size() < 5 && System.currentTimeMillis() < end) {
            Thread.sleep(1);
        }
        MyApplication.refreshRequired = true;
        int made = MyApplication.pendingImages.size();
        waitWhileRunning();
        // At most the frame being made when the flag was set is added.
        assertTrue(MyApplication.pendingImages.size() <= made + 1);
    }

    /**
     * Writes a solid JPEG at quality 95 to a temporary file and appends it to the selected images.
     */
    static void select(int color, int width, int height) throws Exception {
        Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        image.eraseColor(color);
        File file = File.createTempFile("image", ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            image.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        StickerItem item = new StickerItem();
        item.setImagePath(file.getAbsolutePath());
        MyApplication.getInstance().addSelectedImage(item);
    }

    static void start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageCreatorService.class);
        // Passes the currently selected theme under the selected_theme extra.
        intent.putExtra("selected_theme", MyApplication.getInstance().getSelectedTheme(RuntimeEnvironment.getApplication()));
        Robolectric.buildService(ImageCreatorService.class, intent).create().startCommand(0, 1);
    }

    static void startAndWait() throws InterruptedException {
        start();
        // isRunning must already be true when startCommand returns, or the wait below would return
        // at once.
        assertTrue(ImageCreatorService.isRunning);
        waitWhileRunning();
    }

    private static void waitWhileRunning() throws InterruptedException {
        // Returns after 20 s even if the service is still running; the callers' later assertions
        // catch that case.
        long end = System.currentTimeMillis() + 20000;
        while (ImageCreatorService.isRunning && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
    }

    private static int centre(int frame) {
        Bitmap bitmap = BitmapFactory.decodeFile(MyApplication.pendingImages.get(frame));
        // Reads the middle pixel, away from any edge effects.
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }
}

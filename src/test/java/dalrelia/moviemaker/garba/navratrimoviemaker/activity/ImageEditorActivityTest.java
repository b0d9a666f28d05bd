/*
 * Tests the crop, filter and draw editors on the three coloured images TestImages selects before
 * each test. Each test opens an editor at one image and acts on the main image frame. It then taps
 * done or back, checks the result code and the paths in the shared selection, and decodes the
 * saved file to check its size or pixels.
 */
package dalrelia.moviemaker.garba.navratrimoviemaker.activity;

import static dalrelia.moviemaker.garba.navratrimoviemaker.TestUi.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;

import dalrelia.moviemaker.garba.navratrimoviemaker.R;
import dalrelia.moviemaker.garba.navratrimoviemaker.TestImages;
import dalrelia.moviemaker.garba.navratrimoviemaker.helper.MyApplication;
import unnamed.AppDirs;
import unnamed.StickerItem;

@RunWith(RobolectricTestRunner.class)
public class ImageEditorActivityTest {
    /**
     * The application's live list, so paths the editors write back are seen here after done.
     */
    private final ArrayList<StickerItem> selected = MyApplication.getInstance().getSelectedImages();

    @Before
    public void selectImages() throws Exception {
        TestImages.selectThree();
    }

    /** Opens the editor and scrolls the strip to the image at that index. */
    private static <T extends ImageEditorActivity> T open(Class<T> editor, int page) {
        T activity = Robolectric.buildActivity(editor).setup().get();
        idle(500);
        RecyclerView strip = activity.findViewById(R.id.rvImage);
        // Scrolling by page item widths brings that image into the editor; the 2000 ms idle lets
        // the smooth scroll settle.
        strip.smoothScrollBy(page * (int) activity.getResources().getDimension(R.dimen.item_dob_width), 0);
        idle(2000);
        return activity;
    }

    private static void drag(Activity activity, float x1, float y1, float x2, float y2) {
        // Touches go to the main image frame in its own coordinates, with one move between down
        // and up.
        View frame = activity.findViewById(R.id.frmMainImage);
        long now = SystemClock.uptimeMillis();
        frame.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x1, y1, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x2, y2, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x2, y2, 0));
    }

    private Bitmap done(Activity activity, int index) {
        activity.findViewById(R.id.icDone).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        // Decodes whatever path the selection now holds at that index, which is the file the
        // editor saved.
        return BitmapFactory.decodeFile(selected.get(index).imagePath);
    }

    @Test
    public void aCropOfTheFirstImageIsKeptWhileMovingOnAndReplacesIt() {
        ClipEditActivity activity = open(ClipEditActivity.class, 0);
        // The drag spans 360 − 60 = 300 by 270 − 90 = 180 px, the cropped size checked below.
        drag(activity, 360, 270, 60, 90);
        String second = selected.get(1).imagePath;
        RecyclerView strip = activity.findViewById(R.id.rvImage);
        strip.smoothScrollBy((int) activity.getResources().getDimension(R.dimen.item_dob_width), 0);
        idle(2000);
        // After scrolling to the 480 by 360 second image the frame is 480 wide, so the frame
        // follows the image shown.
        assertEquals(480, activity.findViewById(R.id.frmMainImage).getWidth());

        Bitmap cropped = done(activity, 0);
        assertEquals(new File(AppDirs.appDirectory, ".ClipTemp/image_0.jpg").getPath(), selected.get(0).imagePath);
        assertEquals(300, cropped.getWidth());
        assertEquals(180, cropped.getHeight());
        // Only the first image was cropped; the second keeps its original path.
        assertEquals(second, selected.get(1).imagePath);
    }

    @Test
    public void greyTurnsTheSecondImageGrey() {
        FilterImageActivity activity = open(FilterImageActivity.class, 1);
        ((ViewGroup) activity.findViewById(R.id.llTools)).getChildAt(1).performClick();
        // (240, 180) is the centre of the 480 by 360 green image; grey means the three channels
        // lie within 3 of each other, and green above 100 rules out black.
        int pixel = done(activity, 1).getPixel(240, 180);
        assertTrue(Color.green(pixel) > 100);
        assertTrue(Math.abs(Color.red(pixel) - Color.green(pixel)) <= 3 && Math.abs(Color.blue(pixel) - Color.green(pixel)) <= 3);
        assertTrue(selected.get(1).imagePath.endsWith(".FilterTemp/image_1.jpg"));
    }

    @Test
    public void aStrokeInThePickedColourShowsInTheThirdImage() {
        DrawImageActivity activity = open(DrawImageActivity.class, 2);
        ((ViewGroup) activity.findViewById(R.id.llTools)).getChildAt(1).performClick();
        // A horizontal stroke through the middle of the 720 by 540 blue image; (360, 270) lies on
        // it and (360, 90) well above it, so that pixel must stay blue.
        drag(activity, 60, 270, 660, 270);
        Bitmap drawn = done(activity, 2);
        int stroke = drawn.getPixel(360, 270);
        assertTrue(Color.red(stroke) > 200 && Color.green(stroke) > 200 && Color.blue(stroke) < 60);
        assertTrue(Color.blue(drawn.getPixel(360, 90)) > 200);
    }

    @Test
    public void backReturnsWithoutChanges() {
        DrawImageActivity activity = open(DrawImageActivity.class, 0);
        drag(activity, 60, 60, 300, 300);
        String first = selected.get(0).imagePath;
        activity.findViewById(R.id.icBack).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        // Back finishes with RESULT_CANCELED and leaves the first image's path as it was, although
        // a stroke was drawn.
        assertEquals(first, selected.get(0).imagePath);
    }
}

/*
 * Robolectric tests for the sticker editor. Three images are selected before each test, and
 * StickerImageActivity shows one at a time, with a strip for moving between them. Stickers placed
 * on an image are written into tempDir as image_<index>.jpg when the strip leaves that image. Done
 * replaces the paths in MyApplication's selected images with those files, back leaves them
 * unchanged, and cropToContent trims fully transparent borders from a bitmap.
 */
package dalrelia.moviemaker.garba.navratrimoviemaker.activity;

import static dalrelia.moviemaker.garba.navratrimoviemaker.TestUi.idle;
import static dalrelia.moviemaker.garba.navratrimoviemaker.TestUi.drag;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import dalrelia.moviemaker.garba.navratrimoviemaker.R;
import dalrelia.moviemaker.garba.navratrimoviemaker.TestImages;
import dalrelia.moviemaker.garba.navratrimoviemaker.helper.MyApplication;
import unnamed.AppDirs;

@RunWith(RobolectricTestRunner.class)
public class StickerImageActivityTest {
    /**
     * The activity writes edited images here; image_0.jpg holds the edit of the first selected
     * image.
     */
    private final File tempDir = new File(AppDirs.outputDir, ".StickerTemp");

    @Before
    public void selectImages() throws Exception {
        // The assertions below rely on the first selected image being 600 x 450 and the second
        // being 480 wide.
        TestImages.selectThree();
    }

    private StickerImageActivity open() {
        StickerImageActivity activity = Robolectric.buildActivity(StickerImageActivity.class).setup().get();
        // Lets work the activity schedules on opening, such as showing the first image, run before
        // the tests read its views.
        idle(500);
        return activity;
    }

    @Test
    public void aStickerMovedOnTheFirstImageIsSavedAndHandedBackOnDone() {
        StickerImageActivity activity = open();
        ImageView image = activity.findViewById(R.id.ivSticker);
        assertEquals(600, ((android.graphics.drawable.BitmapDrawable) image.getDrawable()).getBitmap().getWidth());

        activity.findViewById(R.id.ivAddSticker).performClick();
        idle(500);
        ViewPager pager = activity.findViewById(R.id.pager);
        GridView grid = (GridView) pager.getChildAt(0);
        // Item 0 on the first page of sticker grids adds exactly one view to frmSticker.
        grid.performItemClick(null, 0, 0);
        idle(100);
        FrameLayout frame = activity.findViewById(R.id.frmMainImage);
        assertEquals(1, ((FrameLayout) activity.findViewById(R.id.frmSticker)).getChildCount());

        // The sticker (red circle) starts in the centre (300, 225); drag it 180 px to the left.
        drag(frame, 300, 225, 120, 225);
        activity.findViewById(R.id.textSOk).performClick();

        RecyclerView strip = activity.findViewById(R.id.rvImage);
        // Scrolling one item width moves to the second image (480 wide). By then the first image's
        // sticker has been drawn into image_0.jpg at the full 600 x 450, with the red circle at
        // the drag target (120, 225).
        strip.smoothScrollBy((int) activity.getResources().getDimension(R.dimen.item_dob_width), 0);
        idle(2000);
        assertEquals(480, ((android.graphics.drawable.BitmapDrawable) image.getDrawable()).getBitmap().getWidth());

        Bitmap saved = BitmapFactory.decodeFile(new File(tempDir, "image_0.jpg").getPath());
        assertEquals(600, saved.getWidth());
        assertEquals(450, saved.getHeight());
        assertTrue(Color.red(saved.getPixel(120, 225)) > 200 && Color.green(saved.getPixel(120, 225)) < 80);

        // Done returns RESULT_OK and points the first selected image at its edited file.
        activity.findViewById(R.id.icDone).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        assertEquals(new File(tempDir, "image_0.jpg").getPath(), MyApplication.getInstance().getSelectedImages().get(0).imagePath);
    }

    @Test
    public void backReturnsWithoutChanges() {
        StickerImageActivity activity = open();
        String first = MyApplication.getInstance().getSelectedImages().get(0).imagePath;
        // Back gives RESULT_CANCELED and leaves the first path unchanged.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertEquals(first, MyApplication.getInstance().getSelectedImages().get(0).imagePath);
    }

    @Test
    public void doneHandsBackOnlyFilesOverOneKilobyte() throws Exception {
        StickerImageActivity activity = open();
        String second = MyApplication.getInstance().getSelectedImages().get(1).imagePath;
        // A file must be larger than 1024 bytes to be handed back. image_1.jpg at exactly 1024
        // bytes leaves the second path alone, while image_2.jpg at 1025 bytes replaces the third.
        java.nio.file.Files.write(new File(tempDir, "image_1.jpg").toPath(), new byte[1024]);
        java.nio.file.Files.write(new File(tempDir, "image_2.jpg").toPath(), new byte[1025]);
        activity.findViewById(R.id.icDone).performClick();
        assertEquals(second, MyApplication.getInstance().getSelectedImages().get(1).imagePath);
        assertEquals(new File(tempDir, "image_2.jpg").getPath(), MyApplication.getInstance().getSelectedImages().get(2).imagePath);
    }

    @Test
    public void cropToContentTrimsTransparentBorders() {
        StickerImageActivity activity = open();
        Bitmap bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        // A fully transparent bitmap gives null. With opaque pixels at (2, 3) and (5, 4), the
        // bounds run x 2..5 and y 3..4, so the crop is 4 x 2 and its (0, 0) is the black pixel
        // from (2, 3).
        assertEquals(null, activity.cropToContent(bitmap));
        bitmap.setPixel(2, 3, Color.BLACK);
        bitmap.setPixel(5, 4, Color.BLACK);
        Bitmap cropped = activity.cropToContent(bitmap);
        assertEquals(4, cropped.getWidth());
        assertEquals(2, cropped.getHeight());
        assertEquals(Color.BLACK, cropped.getPixel(0, 0));
    }
}

/*
 * Robolectric tests for the editor that turns typed text into StickerView stickers over the shown
 * image. After three images are selected, TextImageActivity opens, TestUi.addText types into its
 * dialog, and each accepted text is appended to frmMainText as a sticker. The handle helper finds
 * a sticker's coloured handles by drawing it and averaging the matching pixels, so the tests can
 * tap the blue handle that raises a sticker and the red one that deletes it. The other tests check
 * the bottom sheet, the saved image, the strip's automatic scroll and cropToContent.
 */
package dalrelia.moviemaker.garba.navratrimoviemaker.activity;

import static dalrelia.moviemaker.garba.navratrimoviemaker.TestUi.addText;
import static dalrelia.moviemaker.garba.navratrimoviemaker.TestUi.drag;
import static dalrelia.moviemaker.garba.navratrimoviemaker.TestUi.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import dalrelia.moviemaker.garba.navratrimoviemaker.R;
import dalrelia.moviemaker.garba.navratrimoviemaker.TestImages;
import dalrelia.moviemaker.garba.navratrimoviemaker.helper.MyApplication;
import unnamed.AppDirs;
import unnamed.StickerView;

@RunWith(RobolectricTestRunner.class)
public class TextImageActivityTest {

    @Before
    public void selectImages() throws Exception {
        TestImages.selectThree();
    }

    private TextImageActivity open() {
        TextImageActivity activity = Robolectric.buildActivity(TextImageActivity.class).setup().get();
        idle(500);
        return activity;
    }

    /** The centre of a sticker's handle of that colour, or null when its handles are hidden. */
    private static float[] handle(View sticker, int color) {
        // The sticker is drawn into a bitmap of its own size, and only pixels exactly equal to
        // color are counted, so blended edge pixels are left out. The average is in the sticker's
        // own coordinates, which the tests pass straight to the frame.
        Bitmap drawn = Bitmap.createBitmap(sticker.getWidth(), sticker.getHeight(), Bitmap.Config.ARGB_8888);
        sticker.draw(new Canvas(drawn));
        float x = 0, y = 0, n = 0;
        for (int j = 0; j < drawn.getHeight(); j++) {
            for (int i = 0; i < drawn.getWidth(); i++) {
                if (drawn.getPixel(i, j) == color) {
                    x += i;
                    y += j;
                    n++;
                }
            }
        }
        // No matching pixel means that handle is not drawn.
        return n == 0 ? null : new float[]{x / n, y / n};
    }

    @Test
    public void aTypedTextBecomesAStickerThatCanBeSelectedRaisedAndDeleted() {
        TextImageActivity activity = open();
        // An empty text is refused with a toast, and the dialog stays open.
        addText(activity, "");
        assertEquals("Please Enter Text...", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        addText(activity, "One");
        // bitmapText is a private field, read by reflection. The rendered text must be no taller
        // than the value_20 dimension in pixels.
        Bitmap text = ReflectionHelpers.getField(activity, "bitmapText");
        assertTrue("text " + text.getHeight() + " px high", text.getHeight() <= activity.getResources().getDimensionPixelSize(R.dimen.value_20));
        addText(activity, "Two");
        idle(100);
        FrameLayout frame = activity.findViewById(R.id.frmMainText);
        // The frame already holds two children before any text, so the stickers are children 2 and
        // 3, and only the newest one shows its handles.
        assertEquals(4, frame.getChildCount());
        StickerView one = (StickerView) frame.getChildAt(2);
        StickerView two = (StickerView) frame.getChildAt(3);
        assertNull("only the new sticker shows handles", handle(one, Color.RED));

        // Drag "Two" down off "One", then tap "One" to select it.
        float x = frame.getWidth() / 2f, y = frame.getHeight() / 2f;
        drag(frame, x, y, x, y + 180);
        drag(frame, x, y, x, y);
        // The tap at the centre hit One and selected it, so Two's handles are gone.
        assertNull(handle(two, Color.RED));

        float[] top = handle(one, Color.BLUE);
        drag(frame, top[0], top[1], top[0], top[1]);
        // Tapping One's blue handle moves it to the last child, which is drawn on top.
        assertEquals(one, frame.getChildAt(3));

        float[] delete = handle(one, Color.RED);
        drag(frame, delete[0], delete[1], delete[0], delete[1]);
        // Tapping the red handle removes One, so Two drops to index 2.
        assertEquals(3, frame.getChildCount());
        assertEquals(two, frame.getChildAt(2));
    }

    @Test
    public void theSheetsOkHidesItAndDoneSavesTheShownImageWithItsTexts() {
        TextImageActivity activity = open();
        addText(activity, "Hi");
        idle(100);
        activity.findViewById(R.id.textSetting).performClick();
        activity.findViewById(R.id.textSetDone).performClick();
        // OK on the sheet leaves it in STATE_HIDDEN.
        assertEquals(BottomSheetBehavior.STATE_HIDDEN, BottomSheetBehavior.from(activity.findViewById(R.id.bottom_sheet_text)).getState());

        activity.findViewById(R.id.icDone).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        // Done writes the shown image with its text at its 600 x 450 size. More than 30 pixels
        // with green above 200 on the middle row show that the text was drawn in.
        File saved = new File(AppDirs.outputDir, ".TextImageTemp/image_0.jpg");
        assertEquals(saved.getPath(), MyApplication.getInstance().getSelectedImages().get(0).imagePath);
        Bitmap image = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(600, image.getWidth());
        assertEquals(450, image.getHeight());
        int white = 0;
        for (int x = 0; x < 600; x++) {
            white += Color.green(image.getPixel(x, 225)) > 200 ? 1 : 0;
        }
        assertTrue("text pixels on the middle row: " + white, white > 30);
    }

    @Test
    public void theStripChangesTheShownImage() {
        TextImageActivity activity = open();
        ImageView image = activity.findViewById(R.id.ivText);
        assertEquals(600, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        // Five seconds after it opens, the strip scrolls to the last image.
        idle(6000);
        // The last selected image is 720 wide, so this shows the strip has moved on.
        assertEquals(720, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void cropToContentTrimsTransparentBorders() {
        TextImageActivity activity = open();
        Bitmap bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        // A fully transparent bitmap gives null. White pixels at (3, 2) and (9, 4) give x 3..9 and
        // y 2..4, so the crop is 7 x 3 and starts at (3, 2).
        assertNull(activity.cropToContent(bitmap));
        bitmap.setPixel(3, 2, Color.WHITE);
        bitmap.setPixel(9, 4, Color.WHITE);
        Bitmap cropped = activity.cropToContent(bitmap);
        assertEquals(7, cropped.getWidth());
        assertEquals(3, cropped.getHeight());
        assertEquals(Color.WHITE, cropped.getPixel(0, 0));
    }
}

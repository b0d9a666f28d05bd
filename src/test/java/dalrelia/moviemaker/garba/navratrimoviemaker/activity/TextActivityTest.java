/*
 * Robolectric tests for the text editor. Three images are selected, TextActivity opens on the
 * first, and each added text becomes a TextStickerView in frmText over the shown image. A bottom
 * sheet changes only the selected text, which is the last added one until another is tapped. Its
 * pager pages hold colour swatches, style buttons such as Bold, and actions such as Rotate, Flip
 * and Delete. Done draws the texts into image_<index>.jpg under tempDir and hands those paths
 * back; the dialog's size rule and cropTransparent are checked on their own.
 */
package dalrelia.moviemaker.garba.navratrimoviemaker.activity;

import static dalrelia.moviemaker.garba.navratrimoviemaker.TestUi.addText;
import static dalrelia.moviemaker.garba.navratrimoviemaker.TestUi.drag;
import static dalrelia.moviemaker.garba.navratrimoviemaker.TestUi.idle;
import static dalrelia.moviemaker.garba.navratrimoviemaker.TestUi.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

import dalrelia.moviemaker.garba.navratrimoviemaker.R;
import dalrelia.moviemaker.garba.navratrimoviemaker.TestImages;
import dalrelia.moviemaker.garba.navratrimoviemaker.helper.MyApplication;
import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;
import unnamed.AppDirs;
import unnamed.TextStickerView;

@RunWith(RobolectricTestRunner.class)
public class TextActivityTest {
    /**
     * Unlike the sticker and text-image editors, this one writes under AppDirs.appDirectory rather
     * than outputDir.
     */
    private final File tempDir = new File(AppDirs.appDirectory, ".TextTemp");

    @Before
    public void selectImages() throws Exception {
        TestImages.selectThree();
    }

    private TextActivity open() {
        TextActivity activity = Robolectric.buildActivity(TextActivity.class).setup().get();
        idle(500);
        return activity;
    }

    /** Adds the text and waits for the dialog to close. */
    private static void addTextAndWait(Activity activity, String text) {
        addText(activity, text);
        idle(1000);
    }

    /** The view labelled text on page n of the text sheet; on the colour page, the fifth swatch. */
    private static View onPage(TextActivity activity, int n, String text) {
        ((ViewPager) activity.findViewById(R.id.pagerText)).setCurrentItem(n);
        idle(500);
        // android:switcher:<pager id>:<position> is the tag FragmentPagerAdapter gives its page
        // fragments, so this finds page n only while the pager uses that adapter. The
        // setCurrentItem call and the idle above make sure the page exists.
        View page = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pagerText + ":" + n).getView();
        ArrayList<View> found = new ArrayList<>();
        page.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // An empty text picks child 4 of the page instead of searching. Otherwise the first view
        // whose text contains the label, ignoring case, is returned, and get(0) throws if nothing
        // matches.
        return text.isEmpty() ? ((ViewGroup) page).getChildAt(4) : found.get(0);
    }

    @Test
    public void textsAddedOnTheFirstImageAreStyledAndDrawnIntoItOnDone() {
        TextActivity activity = open();
        activity.findViewById(R.id.ivAddText).performClick();
        idle(100);
        // Pressing OK with nothing typed adds no text and shows the toast.
        ShadowDialog.getLatestDialog().findViewById(R.id.txtOk).performClick();
        assertEquals("add text first", ShadowToast.getTextOfLatestToast());

        addTextAndWait(activity, "Hello");
        addTextAndWait(activity, "World");
        ViewGroup texts = activity.findViewById(R.id.frmText);
        // Each added text is appended to frmText, so Hello is child 0 and World is child 1.
        assertEquals(2, texts.getChildCount());
        TextStickerView hello = (TextStickerView) texts.getChildAt(0);
        TextStickerView world = (TextStickerView) texts.getChildAt(1);
        assertEquals("Hello", hello.getText().toString());
        assertEquals("World", world.getText().toString());

        activity.findViewById(R.id.textSetting).performClick();
        idle(500);
        // Page 0 is the colour page; its fifth swatch's background colour becomes World's text
        // colour.
        View swatch = onPage(activity, 0, "");
        swatch.performClick();
        onPage(activity, 1, "Bold").performClick();
        onPage(activity, 2, "Rotate").performClick();
        onPage(activity, 2, "Rotate").performClick();
        assertEquals(((ColorDrawable) swatch.getBackground()).getColor(), world.getCurrentTextColor());
        assertTrue((world.getTypeface().getStyle() & Typeface.BOLD) != 0);
        // Rotate was pressed twice and World ends at 2 degrees, one per press. Hello keeps black
        // and 0 degrees because the sheet changes only the selected text, here the last one added.
        assertEquals(2f, world.getRotation(), 0f);
        assertEquals(Color.BLACK, hello.getCurrentTextColor());
        assertEquals(0f, hello.getRotation(), 0f);
        activity.findViewById(R.id.textSetDone).performClick();

        RecyclerView strip = activity.findViewById(R.id.rv_tasks_date);
        strip.smoothScrollBy((int) activity.getResources().getDimension(R.dimen.item_dob_width), 0);
        idle(2000);
        // Moving to the next image hides the first image's texts.
        assertEquals(View.INVISIBLE, hello.getVisibility());

        // Done writes image_0.jpg at the image's 600 width. More than 10 pixels with red below 100
        // on the middle row show that the texts, which start at the centre, were drawn in; Hello
        // at least is black.
        activity.findViewById(R.id.icDone).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        File saved = new File(tempDir, "image_0.jpg");
        assertEquals(saved.getPath(), MyApplication.getInstance().getSelectedImages().get(0).imagePath);
        Bitmap image = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(600, image.getWidth());
        int dark = 0;
        for (int x = 0; x < 600; x++) {
            dark += Color.red(image.getPixel(x, 225)) < 100 ? 1 : 0;
        }
        assertTrue("text pixels on the middle row: " + dark, dark > 10);
    }

    @Test
    public void aTappedTextIsTheOneTheSheetChangesAndADraggedOneMoves() {
        TextActivity activity = open();
        addTextAndWait(activity, "Hello");
        addTextAndWait(activity, "World");
        ViewGroup texts = activity.findViewById(R.id.frmText);
        TextStickerView hello = (TextStickerView) texts.getChildAt(0);
        TextStickerView world = (TextStickerView) texts.getChildAt(1);

        // Both start in the middle of the 600 x 450 image; drag "World" down, then tap "Hello".
        View frame = activity.findViewById(R.id.frmMainText);
        // The drag lands on World, the last added and so the topmost, and moves it by 375 - 225 =
        // 150 px. The tap at the centre then finds Hello, now the only text there.
        drag(frame, 300, 225, 300, 375);
        assertEquals(150f, world.getTranslationY(), 0f);
        touch(frame, MotionEvent.ACTION_DOWN, 300, 225);
        touch(frame, MotionEvent.ACTION_UP, 300, 225);

        activity.findViewById(R.id.textSetting).performClick();
        idle(500);
        onPage(activity, 2, "Flip").performClick();
        // Flip mirrors only the tapped Hello (scaleX -1).
        assertEquals(-1f, hello.getScaleX(), 0f);
        assertEquals(1f, world.getScaleX(), 0f);
        onPage(activity, 2, "Delete").performClick();
        // Delete removes Hello, leaving World as the only child, and the setting button stays
        // visible.
        assertEquals(1, texts.getChildCount());
        assertEquals(world, texts.getChildAt(0));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.textSetting).getVisibility());

        // Each text flips from its own state, so the first Flip on "World" mirrors it too.
        touch(frame, MotionEvent.ACTION_DOWN, 300, 420);
        // The tap at y 420 selects World, which sits lower after the drag.
        touch(frame, MotionEvent.ACTION_UP, 300, 420);
        onPage(activity, 2, "Flip").performClick();
        assertEquals(-1f, world.getScaleX(), 0f);
    }

    @Test
    public void theDialogRaisesSizesUpTo15To16() {
        TextActivity activity = open();
        activity.findViewById(R.id.ivAddText).performClick();
        idle(100);
        Dialog dialog = ShadowDialog.getLatestDialog();
        DiscreteSeekBar size = dialog.findViewById(R.id.sbTextSize);
        size.setProgress(15);
        ((EditText) dialog.findViewById(R.id.edText)).setText("Hi");
        dialog.findViewById(R.id.txtOk).performClick();
        // The progress was set to 15 and becomes 16 on OK. The added text then has a size of 16
        // sp, converted to pixels with scaledDensity.
        assertEquals(16, size.getProgress());
        TextView text = (TextView) ((ViewGroup) activity.findViewById(R.id.frmText)).getChildAt(0);
        assertEquals(16 * activity.getResources().getDisplayMetrics().scaledDensity, text.getTextSize(), 0.01f);
    }

    @Test
    public void doneHandsBackOnlyFilesOverOneKilobyte() throws Exception {
        TextActivity activity = open();
        String second = MyApplication.getInstance().getSelectedImages().get(1).imagePath;
        // Same rule as in the sticker editor: only files larger than 1024 bytes replace a selected
        // path.
        java.nio.file.Files.write(new File(tempDir, "image_1.jpg").toPath(), new byte[1024]);
        java.nio.file.Files.write(new File(tempDir, "image_2.jpg").toPath(), new byte[1025]);
        activity.findViewById(R.id.icDone).performClick();
        assertEquals(second, MyApplication.getInstance().getSelectedImages().get(1).imagePath);
        assertEquals(new File(tempDir, "image_2.jpg").getPath(), MyApplication.getInstance().getSelectedImages().get(2).imagePath);
    }

    @Test
    public void cropTransparentTrimsTransparentBorders() {
        TextActivity activity = open();
        Bitmap bitmap = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
        // A fully transparent 30 x 20 bitmap gives null. Opaque pixels at (10, 5) and (19, 9) give
        // bounds x 10..19 and y 5..9, so the crop is 10 x 5, with the (10, 5) pixel at its origin.
        assertNull(activity.cropTransparent(bitmap));
        bitmap.setPixel(10, 5, Color.BLACK);
        bitmap.setPixel(19, 9, Color.BLACK);
        Bitmap cropped = activity.cropTransparent(bitmap);
        assertEquals(10, cropped.getWidth());
        assertEquals(5, cropped.getHeight());
        assertEquals(Color.BLACK, cropped.getPixel(0, 0));
    }
}

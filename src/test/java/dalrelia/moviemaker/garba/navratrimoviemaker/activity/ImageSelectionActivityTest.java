/*
 * Tests the photo picker against media-store rows served by TestMediaStore: four photos in two
 * albums, Garba and Camera, written as real JPEG files. The tests tap albums and photos, then
 * reorder and remove selected images in the sliding panel. They tap done and wait until the
 * selection has been copied into the .Temporary folder, then check the selection's paths and the
 * copies' sizes.
 */
package dalrelia.moviemaker.garba.navratrimoviemaker.activity;

import static dalrelia.moviemaker.garba.navratrimoviemaker.TestUi.idle;
import static dalrelia.moviemaker.garba.navratrimoviemaker.TestUi.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import dalrelia.moviemaker.garba.navratrimoviemaker.R;
import dalrelia.moviemaker.garba.navratrimoviemaker.TestImages;
import dalrelia.moviemaker.garba.navratrimoviemaker.TestMediaStore;
import dalrelia.moviemaker.garba.navratrimoviemaker.aa.ui.LauncherActivity;
import dalrelia.moviemaker.garba.navratrimoviemaker.helper.MyApplication;
import unnamed.AppDirs;
import unnamed.StickerItem;

@RunWith(RobolectricTestRunner.class)
public class ImageSelectionActivityTest {
    private final MyApplication app = MyApplication.getInstance();
    /**
     * Paths of the photos written so far, in order, so tests can compare the selection with them
     * by index.
     */
    private final List<String> photos = new ArrayList<>();

    private Map<String, Object> photo(String album, int width, int height, int color) throws Exception {
        // The file is named after the count so far (p0.jpg to p3.jpg), which keeps names unique
        // even across albums.
        String path = TestImages.jpeg(new File(AppDirs.appDirectory, album), "p" + photos.size() + ".jpg", width, height, color);
        photos.add(path);
        // The row holds the album name, the file path and the file name; any other projected
        // column reads as null.
        Map<String, Object> row = new HashMap<>();
        row.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, album);
        row.put(MediaStore.Images.Media.DATA, path);
        row.put(MediaStore.Images.Media.DISPLAY_NAME, new File(path).getName());
        return row;
    }

    @Before
    public void setUp() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Emptied first: the photo calls in the install arguments below run after this line, so
        // their files survive.
        AppDirs.deleteFile(AppDirs.appDirectory);
        app.getSelectedImages().clear();
        TestMediaStore.install(photo("Garba", 800, 900, Color.RED), photo("Garba", 200, 150, Color.GREEN),
                photo("Garba", 160, 120, Color.BLUE), photo("Camera", 240, 180, Color.YELLOW));
    }

    private static void tap(RecyclerView list, int position) {
        // A holder exists only for a laid-out row; the 500 ms idle lets the tap's effects run.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle(500);
    }

    private List<String> selection() {
        // A fresh list on each call, so earlier results are snapshots that later changes leave
        // alone.
        List<String> paths = new ArrayList<>();
        for (StickerItem item : app.getSelectedImages()) {
            paths.add(item.imagePath);
        }
        return paths;
    }

    @Test
    public void picksThreePhotosFromAnAlbumAndOpensThePreview() throws Exception {
        LauncherActivity launcher = Robolectric.setupActivity(LauncherActivity.class);
        launcher.findViewById(R.id.btnMakeVideo).performClick();
        // The launcher's button only records an intent; building the picker from it runs the
        // picker as the launcher would have.
        Intent next = shadowOf(launcher).getNextStartedActivity();
        ImageSelectionActivity activity = Robolectric.buildActivity(ImageSelectionActivity.class, next).setup().get();
        idle(500);

        RecyclerView albums = activity.findViewById(R.id.rvAlbum);
        assertEquals(2, albums.getAdapter().getItemCount());
        tap(albums, 0);
        assertEquals("Garba", ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());
        RecyclerView images = activity.findViewById(R.id.rvImageAlbum);
        assertEquals(3, images.getAdapter().getItemCount());

        tap(images, 0);
        tap(images, 1);
        activity.findViewById(R.id.btnDone).performClick();
        // Two images are not enough: done shows a toast and the picker stays.
        assertEquals("Select more than 2 Images for create video", ShadowToast.getTextOfLatestToast());
        tap(images, 2);
        assertEquals("3", ((TextView) activity.findViewById(R.id.tvImageCount)).getText().toString());

        // The panel's header expands the selected images; a long press and drag swaps the first two.
        tapHeader(activity);
        assertTrue(((dalrelia.moviemaker.garba.navratrimoviemaker.view.VerticalSlidingPanel) activity.findViewById(R.id.overview_panel)).isExpanded());
        RecyclerView selected = activity.findViewById(R.id.rvSelectedImagesList);
        int[] at = new int[2];
        selected.getLocationInWindow(at);
        View root = activity.getWindow().getDecorView();
        View first = selected.getChildAt(0);
        // Window coordinates of the first selected thumbnail's centre; events go to the decor view
        // so the panel and list route them as on a device.
        float x = at[0] + first.getWidth() / 2f;
        float y = at[1] + first.getHeight() / 2f;
        touch(root, MotionEvent.ACTION_DOWN, x, y);
        // Holding still for a second passes the long-press timeout, which starts the drag.
        idle(1000);
        for (int step = 1; step <= 10; step++) {
            // Ten steps of an eighth of a width carry the finger 1.25 widths right, onto the
            // second item, so the two swap.
            touch(root, MotionEvent.ACTION_MOVE, x + step * first.getWidth() / 8f, y);
            idle(50);
        }
        touch(root, MotionEvent.ACTION_UP, x + first.getWidth() * 1.25f, y);
        idle(500);
        // The swap shows in the shared selection itself, not only in the displayed order.
        assertEquals(List.of(photos.get(1), photos.get(0), photos.get(2)), selection());

        // A tap on a selected image removes it; it is added again from the album.
        tap(selected, 2);
        assertEquals(List.of(photos.get(1), photos.get(0)), selection());
        tap(images, 2);

        activity.findViewById(R.id.btnDone).performClick();
        // Each round sleeps the test thread, giving other threads time, then idles the looper so
        // posted work runs; the wait ends when a start is recorded or after 300 rounds.
        for (int i = 0; i < 300 && (next = shadowOf(activity).getNextStartedActivity()) == null; i++) {
            Thread.sleep(100);
            idle(500);
        }
        assertEquals(VideoPreviewActivity.class.getName(), next.getComponent().getClassName());
        File temporary = new File(AppDirs.appDirectory, ".Temporary");
        // Done replaces each selected path with its numbered copy in .Temporary, in selection
        // order.
        assertEquals(List.of(new File(temporary, "image_0.jpg").getPath(), new File(temporary, "image_1.jpg").getPath(),
                new File(temporary, "image_2.jpg").getPath()), selection());
        BitmapFactory.Options large = new BitmapFactory.Options();
        large.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(selection().get(1), large);
        // The second entry is the 800 by 900 red photo, whose copy is 672 by 772.
        assertEquals(672, large.outWidth);
        assertEquals(772, large.outHeight);
        assertTrue(new File(selection().get(0)).length() > 0);
    }

    @Test
    public void aPhotoAddedAfterARemovalWritesOverNoOtherCopy() throws Exception {
        // Starts from copies 100, 110 and 120 px wide; after the first is removed and the 160 px
        // blue Garba photo added, widths 110, 120 and 160 show that no copy was written over.
        ImageSelectionActivity activity = openFromPreviewWithThreeCopies(3);
        tap(activity.findViewById(R.id.rvSelectedImagesList), 0);
        tap(activity.findViewById(R.id.rvAlbum), 0);
        tap(activity.findViewById(R.id.rvImageAlbum), 2);
        doneAndWait(activity);
        List<Integer> widths = new ArrayList<>();
        for (String path : selection()) {
            widths.add(BitmapFactory.decodeFile(path).getWidth());
        }
        assertEquals(List.of(110, 120, 160), widths);
    }

    @Test
    public void aPhotoThatCannotBeReadIsLeftOutOnDone() throws Exception {
        ImageSelectionActivity activity = openFromPreviewWithThreeCopies(2);
        // The two files before the deleted third must come through done unchanged and in order.
        List<String> readable = selection().subList(0, 2);
        new File(selection().get(2)).delete();
        doneAndWait(activity);
        assertEquals(readable, selection());
    }

    /** Opened from the preview that had the first `size` of three copies in .Temporary, 100 to 120 px wide. */
    private ImageSelectionActivity openFromPreviewWithThreeCopies(int size) throws Exception {
        for (int i = 0; i < 3; i++) {
            StickerItem item = new StickerItem();
            // Copies are named image_0 to image_2 in .Temporary, as done names them, grey and 100
            // + 10 × i px wide.
            item.imagePath = TestImages.jpeg(new File(AppDirs.appDirectory, ".Temporary"), "image_" + i + ".jpg", 100 + 10 * i, 100, Color.GRAY);
            app.addSelectedImage(item);
        }
        Intent fromPreview = new Intent(RuntimeEnvironment.getApplication(), ImageSelectionActivity.class)
                .putExtra("extra_from_preview", true).putExtra("Size", size);
        ImageSelectionActivity activity = Robolectric.buildActivity(ImageSelectionActivity.class, fromPreview).setup().get();
        idle(500);
        return activity;
    }

    private static void doneAndWait(ImageSelectionActivity activity) throws InterruptedException {
        activity.findViewById(R.id.btnDone).performClick();
        // The same bounded wait as in the first test, ending when the activity finishes instead of
        // when it starts another.
        for (int i = 0; i < 300 && !activity.isFinishing(); i++) {
            Thread.sleep(100);
            idle(500);
        }
    }

    private static void tapHeader(ImageSelectionActivity activity) {
        int[] at = new int[2];
        activity.findViewById(R.id.settings_pane_header).getLocationInWindow(at);
        View root = activity.getWindow().getDecorView();
        // A press and release 24 px inside the header's top left, sent to the window so the panel
        // handles it as a tap; the 1000 ms idle lets what the tap starts run.
        touch(root, MotionEvent.ACTION_DOWN, at[0] + 24, at[1] + 24);
        touch(root, MotionEvent.ACTION_UP, at[0] + 24, at[1] + 24);
        idle(1000);
    }

    private static Bitmap drawn(View view) {
        // Draws the view into a bitmap of its own size so two drawings can be compared pixel by
        // pixel.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void thePanelsArrowShowsTheCollapsedStateFromTheStart() {
        ImageSelectionActivity activity = Robolectric.buildActivity(ImageSelectionActivity.class).setup().get();
        idle(500);
        View arrow = activity.findViewById(R.id.settings_drag_arrow);
        Bitmap collapsed = drawn(arrow);
        tapHeader(activity);
        // The arrow's first drawing changes on expanding and comes back on collapsing, so at start
        // it already showed the collapsed state.
        assertFalse(collapsed.sameAs(drawn(arrow)));
        tapHeader(activity);
        assertTrue(collapsed.sameAs(drawn(arrow)));
    }
}

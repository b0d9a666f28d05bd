/*
 * Robolectric tests for the screen that lists saved videos. Each test starts with read-storage
 * permission granted and an emptied AppDirs.outputDir, creates zero or more empty .mp4 files
 * there, then opens MyCreationActivity. The tests check the list order, the empty-state text and
 * the view intent a tapped row starts. One test also checks how the activity reacts to the
 * permission dialog's answers, which the answer helper feeds back the way Android returns them.
 */
package dalrelia.moviemaker.garba.navratrimoviemaker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

import dalrelia.moviemaker.garba.navratrimoviemaker.R;
import dalrelia.moviemaker.garba.navratrimoviemaker.TestImages;
import unnamed.AppDirs;

@RunWith(RobolectricTestRunner.class)
public class MyCreationActivityTest {

    /**
     * Runs before every test so that files left by one test never appear in the next; tests that
     * need videos recreate the directory themselves.
     */
    @Before
    public void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        AppDirs.deleteFile(AppDirs.outputDir);
    }

    @Test
    public void listsVideosNewestNameFirstAndOpensTheTappedOne() throws Exception {
        // mkdirs is needed because grantStorage deleted the directory. The files can stay empty,
        // since only their names are checked.
        AppDirs.outputDir.mkdirs();
        new File(AppDirs.outputDir, "video_1.mp4").createNewFile();
        new File(AppDirs.outputDir, "video_2.mp4").createNewFile();

        MyCreationActivity activity = Robolectric.setupActivity(MyCreationActivity.class);
        RecyclerView list = activity.findViewById(R.id.rv_videolist);
        // Measuring and laying out at 480 x 800 makes the RecyclerView create its rows, so
        // getChildAt returns views rather than null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);

        assertEquals(View.GONE, activity.findViewById(R.id.txtNoVideo).getVisibility());
        assertEquals(2, list.getAdapter().getItemCount());
        // video_2 is listed above video_1, so names come in descending order.
        assertEquals("video_2.mp4", ((TextView) list.getChildAt(0)).getText().toString());
        assertEquals("video_1.mp4", ((TextView) list.getChildAt(1)).getText().toString());

        list.getChildAt(1).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("video/*", started.getType());
        assertEquals(new File(AppDirs.outputDir, "video_1.mp4").getAbsolutePath(), started.getData().getPath());
    }

    /** The permission dialog's answer, as Android hands it back. */
    private static void answer(MyCreationActivity activity, String[] permissions, int result) {
        // Sends the result through the activity-result route Robolectric uses for
        // requestPermissions, with request code 5. The results array holds one entry, so
        // permissions should name a single permission.
        shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", 5, Activity.RESULT_OK,
                new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", permissions)
                        .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result}));
    }

    @Test
    public void aGrantInTheDialogListsTheVideosAndADenialForGoodIsNotAskedAgain() throws Exception {
        String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE};
        // The permission is denied at start, so opening the activity asks for it, and asked keeps
        // that request.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(storage);
        AppDirs.outputDir.mkdirs();
        new File(AppDirs.outputDir, "video_1.mp4").createNewFile();
        MyCreationActivity activity = Robolectric.setupActivity(MyCreationActivity.class);
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        answer(activity, storage, PackageManager.PERMISSION_DENIED);
        // The same request object after the denial shows the activity did not ask again.
        assertSame(asked, shadowOf(activity).getLastRequestedPermission());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(storage);
        // After a grant, the one file is listed and the empty text hides.
        answer(activity, storage, PackageManager.PERMISSION_GRANTED);
        assertEquals(View.GONE, activity.findViewById(R.id.txtNoVideo).getVisibility());
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.rv_videolist)).getAdapter().getItemCount());
    }

    @Test
    public void showsTheEmptyTextWithoutVideos() {
        // grantStorage deleted the directory, so there are no files; the empty text shows and the
        // list is gone.
        MyCreationActivity activity = Robolectric.setupActivity(MyCreationActivity.class);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txtNoVideo).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rv_videolist).getVisibility());
    }
}

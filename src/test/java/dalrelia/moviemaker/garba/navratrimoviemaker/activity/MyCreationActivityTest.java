package dalrelia.moviemaker.garba.navratrimoviemaker.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import dalrelia.moviemaker.garba.navratrimoviemaker.R;
import dalrelia.moviemaker.garba.navratrimoviemaker.TestImages;
import unnamed.AppDirs;

@RunWith(RobolectricTestRunner.class)
public class MyCreationActivityTest {

    @Before
    public void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        AppDirs.deleteFile(AppDirs.outputDir);
    }

    @Test
    public void listsVideosNewestNameFirstAndOpensTheTappedOne() throws Exception {
        AppDirs.outputDir.mkdirs();
        new File(AppDirs.outputDir, "video_1.mp4").createNewFile();
        new File(AppDirs.outputDir, "video_2.mp4").createNewFile();

        MyCreationActivity activity = Robolectric.setupActivity(MyCreationActivity.class);
        RecyclerView list = activity.findViewById(R.id.rv_videolist);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);

        assertEquals(View.GONE, activity.findViewById(R.id.txtNoVideo).getVisibility());
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("video_2.mp4", ((TextView) list.getChildAt(0)).getText().toString());
        assertEquals("video_1.mp4", ((TextView) list.getChildAt(1)).getText().toString());

        list.getChildAt(1).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("video/*", started.getType());
        assertEquals(new File(AppDirs.outputDir, "video_1.mp4").getAbsolutePath(), started.getData().getPath());
    }

    @Test
    public void showsTheEmptyTextWithoutVideos() {
        MyCreationActivity activity = Robolectric.setupActivity(MyCreationActivity.class);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txtNoVideo).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rv_videolist).getVisibility());
    }
}

/*
 * Robolectric tests for the song picker. Each test passes song rows keyed by MediaStore audio
 * columns to TestMediaStore.install and opens SongEditActivity with read-storage permission
 * granted. It then checks either the listed rows and the song that a tap stores on MyApplication,
 * or the no-song text.
 */
package dalrelia.moviemaker.garba.navratrimoviemaker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import dalrelia.moviemaker.garba.navratrimoviemaker.R;
import dalrelia.moviemaker.garba.navratrimoviemaker.TestMediaStore;
import dalrelia.moviemaker.garba.navratrimoviemaker.helper.MyApplication;
import unnamed.SongInfo;

@RunWith(RobolectricTestRunner.class)
public class SongEditActivityTest {

    /**
     * Builds one row keyed by MediaStore.Audio.Media column names. Every row gets a duration of
     * 185000 ms, which the list shows as 03:05.
     */
    private static Map<String, Object> song(String title, String path, String name) {
        Map<String, Object> song = new HashMap<>();
        song.put(MediaStore.Audio.Media.TITLE, title);
        song.put(MediaStore.Audio.Media.DATA, path);
        song.put(MediaStore.Audio.Media.DURATION, 185000);
        song.put(MediaStore.Audio.Media.DISPLAY_NAME, name);
        return song;
    }

    @Before
    public void setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @Test
    public void tappingTheSecondSongSelectsIt() {
        TestMediaStore.install(song("Garba Night", "/sdcard/Music/garba.mp3", "garba.mp3"), song("Dandiya", "/sdcard/Music/dandiya.mp3", "dandiya.mp3"));
        SongEditActivity activity = Robolectric.setupActivity(SongEditActivity.class);
        ListView list = activity.findViewById(R.id.lvSong);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertEquals(2, list.getCount());
        // Row text is the title, two spaces, then the duration as mm:ss: 185000 ms is 185 s, which
        // is 3 min 5 s.
        assertEquals("Dandiya  03:05", ((TextView) list.getChildAt(1)).getText().toString());

        // Tapping row 1 stores that song, with all four fields, as MyApplication's selected song,
        // sets RESULT_OK and finishes the activity.
        shadowOf(list).performItemClick(1);
        SongInfo song = MyApplication.getInstance().getSelectedSong();
        assertEquals("Dandiya", song.title);
        assertEquals("/sdcard/Music/dandiya.mp3", song.path);
        assertEquals("dandiya.mp3", song.name);
        assertEquals(185000, song.duration);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutSongsItSaysSo() {
        // With no rows installed, txtNoSong must be visible.
        TestMediaStore.install();
        SongEditActivity activity = Robolectric.setupActivity(SongEditActivity.class);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txtNoSong).getVisibility());
    }
}

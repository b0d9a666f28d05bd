package dalrelia.moviemaker.garba.navratrimoviemaker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import dalrelia.moviemaker.garba.navratrimoviemaker.R;
import dalrelia.moviemaker.garba.navratrimoviemaker.helper.MyApplication;
import unnamed.SongInfo;

@RunWith(RobolectricTestRunner.class)
public class SongEditActivityTest {

    /** The device's media store, answering with the songs in {@link #songs}. */
    public static class MediaProvider extends ContentProvider {
        static String[][] songs = {};

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String[] song : songs) {
                cursor.newRow().add(MediaStore.Audio.Media.TITLE, song[0]).add(MediaStore.Audio.Media.DATA, song[1])
                        .add(MediaStore.Audio.Media.DURATION, 185000).add(MediaStore.Audio.Media.DISPLAY_NAME, song[2]);
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Before
    public void setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
    }

    @Test
    public void tappingTheSecondSongSelectsIt() {
        MediaProvider.songs = new String[][]{{"Garba Night", "/sdcard/Music/garba.mp3", "garba.mp3"}, {"Dandiya", "/sdcard/Music/dandiya.mp3", "dandiya.mp3"}};
        SongEditActivity activity = Robolectric.setupActivity(SongEditActivity.class);
        ListView list = activity.findViewById(R.id.lvSong);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertEquals(2, list.getCount());
        assertEquals("Dandiya  03:05", ((TextView) list.getChildAt(1)).getText().toString());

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
        MediaProvider.songs = new String[0][];
        SongEditActivity activity = Robolectric.setupActivity(SongEditActivity.class);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txtNoSong).getVisibility());
    }
}

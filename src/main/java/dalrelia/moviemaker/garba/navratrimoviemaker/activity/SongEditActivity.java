/*
 * Song picker. On API 23 and later it first asks for read access to storage, then loads the music
 * entries from MediaStore into songs and into a matching list of display rows for the ListView.
 * Because both lists are filled together in query order, a tapped row's position indexes the same
 * SongInfo, which goes to MyApplication before the screen finishes. Back leaves the app's song as
 * it was.
 */
package dalrelia.moviemaker.garba.navratrimoviemaker.activity;

import android.annotation.TargetApi;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import dalrelia.moviemaker.garba.navratrimoviemaker.R;
import dalrelia.moviemaker.garba.navratrimoviemaker.helper.MyApplication;

import unnamed.SongInfo;

/**
 * Lists the device's songs from MediaStore. A tap makes the tapped song the app's song and returns
 * RESULT_OK; without songs a text says so.
 */
public class SongEditActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Kept in the same order as the list rows, so a row's position is its index here.
     */
    private final ArrayList<SongInfo> songs = new ArrayList<>();
    private ListView songList;
    private View emptyText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_song_edit);
        songList = findViewById(R.id.lvSong);
        emptyText = findViewById(R.id.txtNoSong);
        findViewById(R.id.icBack).setOnClickListener(this);
        songList.setOnItemClickListener(this);
        requestStoragePermission();
    }

    private void requestStoragePermission() {
        // Below API 23 permissions are granted at install time, so the songs load at once.
        if (Build.VERSION.SDK_INT >= 23 && checkSelfPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE}, 5);
        } else {
            loadSongs();
        }
    }

    @Override
    @TargetApi(23)
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Without the permission no song can be read, so the list stays empty.
        if (requestCode == 5 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadSongs();
        } else {
            emptyText.setVisibility(View.VISIBLE);
        }
    }

    private void loadSongs() {
        // Keeps only audio flagged as music and sorts it by title. The projection's order fixes
        // the column indexes 0 to 3 read below.
        Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.DISPLAY_NAME},
                MediaStore.Audio.Media.IS_MUSIC + " != 0", null, MediaStore.Audio.Media.TITLE);
        ArrayList<String> rows = new ArrayList<>();
        while (cursor.moveToNext()) {
            SongInfo song = new SongInfo();
            song.title = cursor.getString(0);
            song.path = cursor.getString(1);
            song.duration = cursor.getLong(2);
            song.name = cursor.getString(3);
            songs.add(song);
            // Duration is in milliseconds. For example, 215000 gives 215000 / 60000 = 3 minutes
            // and 215000 / 1000 % 60 = 35 seconds, shown as 03:35.
            rows.add(String.format("%s  %02d:%02d", song.title, song.duration / 60000, song.duration / 1000 % 60));
        }
        cursor.close();
        songList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        // The empty text shows when the query found no music.
        emptyText.setVisibility(songs.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MyApplication.getInstance().setSelectedSong(songs.get(position));
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onClick(View view) {
        // Only the back icon has this listener; finishing without setResult reports
        // RESULT_CANCELED.
        finish();
    }
}

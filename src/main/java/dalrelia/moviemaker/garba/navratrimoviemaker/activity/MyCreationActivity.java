/*
 * Lists the video files found under the app's output directory and opens a tapped one in an
 * outside video player. On create, setupViews checks the read-storage permission. When the
 * permission is held, or the device is below API 23, loadVideos empties the static
 * VideoScanner.videoPaths and scans AppDirs.outputDir again. The list is then sorted and shown
 * through VideoListAdapter. onItemClick reads the same shared list by position. When a permission
 * request is granted, onRequestPermissionsResult runs setupViews again, so a fresh scan fills the
 * list.
 */
package dalrelia.moviemaker.garba.navratrimoviemaker.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Collections;

import dalrelia.moviemaker.garba.navratrimoviemaker.R;
import dalrelia.moviemaker.garba.navratrimoviemaker.helper.MyApplication;

import unnamed.AppDirs;
import unnamed.FontUtils;
import unnamed.VideoListAdapter;
import unnamed.VideoScanner;

public class MyCreationActivity extends AppCompatActivity implements VideoListAdapter.OnItemClickListener {

    private RecyclerView videoList;
    private Toolbar toolbar;
    private TextView emptyText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creation);
        setupViews();

        MyApplication.showNativeAd(this, findViewById(R.id.native_ad_container));
    }

    /**
     * Runs from onCreate and again after a permission grant. Each call rescans, sorts again and
     * puts a new adapter on the same RecyclerView.
     */
    private void setupViews() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        TextView toolbarTitle = toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setText(getString(R.string.my_creation));
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        FontUtils.applyFont(this, toolbarTitle);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });

        emptyText = findViewById(R.id.txtNoVideo);
        videoList = findViewById(R.id.rv_videolist);

        // Has to run before the emptiness check, because the scan fills VideoScanner.videoPaths
        // here. Without the permission nothing is scanned, and the list keeps whatever an earlier
        // scan left in it.
        requestStoragePermission();

        if (VideoScanner.videoPaths.size() <= 0) {
            emptyText.setVisibility(View.VISIBLE);
            videoList.setVisibility(View.GONE);

        } else {
            Log.e("size", "" + VideoScanner.videoPaths.size());

            emptyText.setVisibility(View.GONE);
            videoList.setVisibility(View.VISIBLE);
        }

        // Sorting then reversing gives descending string order, not numeric order: "video_2.mp4"
        // comes before "video_10.mp4" because '2' is greater than '1'.
        Collections.sort(VideoScanner.videoPaths);
        Collections.reverse(VideoScanner.videoPaths);
        VideoListAdapter videoListAdapter = new VideoListAdapter(this, VideoScanner.videoPaths, this);
        videoList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        videoList.setAdapter(videoListAdapter);

    }

    /**
     * Request code 5 ties this request to onRequestPermissionsResult. The else-if repeats the
     * first check, so it runs exactly when the permission is not granted.
     */
    private void requestStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                loadVideos();
            } else if (checkSelfPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                requestPermissions(new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE}, 5);
            }

        } else {
            loadVideos();
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 5 is the request code passed by requestStoragePermission. On a grant the list is set up
        // again from the new scan. On denial the permission is asked for again, unless the user
        // chose not to be asked.
        if (requestCode == 5) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                setupViews();
            } else if (shouldShowRequestPermissionRationale(android.Manifest.permission.READ_EXTERNAL_STORAGE)) {
                requestPermissions(new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE}, 5);
            }
        }
    }

    /**
     * videoPaths is static and shared with the adapter and onItemClick. Clearing it first stops
     * paths from an earlier scan from staying in the list.
     */
    private void loadVideos() {
        VideoScanner.videoPaths.clear();
        VideoScanner.scanDirectory(new File(AppDirs.outputDir.getAbsolutePath()));

    }


    @Override
    public void onItemClick(int position) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(VideoScanner.videoPaths.get(position))), "video/*");
        startActivity(intent);
    }
}

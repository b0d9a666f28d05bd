/*
 * Starts either the image picker or the list of made videos from two buttons, asking for storage
 * permissions first when read access is not yet granted. onClick records the chosen screen in
 * nextScreen before any request, so onRequestPermissionsResult can open that same screen once the
 * grant arrives. AdSettings reads the ad switches and unit ids from the app's resources through
 * MyApplication's instance, so it needs the Application to have been created.
 */
package dalrelia.moviemaker.garba.navratrimoviemaker.aa.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import dalrelia.moviemaker.garba.navratrimoviemaker.R;
import dalrelia.moviemaker.garba.navratrimoviemaker.activity.ImageSelectionActivity;
import dalrelia.moviemaker.garba.navratrimoviemaker.activity.MyCreationActivity;
import dalrelia.moviemaker.garba.navratrimoviemaker.helper.MyApplication;

/**
 * The program's start: make a video, or see the videos made. Either needs storage access, which
 * is asked for first when it is missing.
 */
public class LauncherActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * One instance for the whole process; its getters read the resources on each call, so nothing
     * is cached.
     */
    public static final AdSettings adSettings = new AdSettings();

    /**
     * Set on each tap and read again only when the permission answer comes back.
     */
    private Class<?> nextScreen;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launcher);
        findViewById(R.id.btnMakeVideo).setOnClickListener(this);
        findViewById(R.id.btnMyCreation).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Any clicked view other than the make-video button leads to the creations list.
        nextScreen = view.getId() == R.id.btnMakeVideo ? ImageSelectionActivity.class : MyCreationActivity.class;
        // Read access alone decides; when it is already granted the screen opens at once and no
        // request is made.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            startActivity(new Intent(this, nextScreen));
        } else {
            // The dialog answers asynchronously, so the screen opens in
            // onRequestPermissionsResult, which matches this same request code.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, 5);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result, the read permission, decides; a denial or a cancelled dialog,
        // which gives an empty result array, leaves the user on this screen.
        if (requestCode == 5 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startActivity(new Intent(this, nextScreen));
        }
    }

    /**
     * Which ad network shows interstitials (1 = on) and their ad unit ids. The ad-settings server
     * is not rebuilt: the values are the app's own resources.
     */
    public static class AdSettings {
        /**
         * Goes through the Application instance rather than an activity, so the getters need no
         * Context argument.
         */
        private Resources resources() {
            return MyApplication.getInstance().getResources();
        }

        public int getIsAdmobEnable() {
            return resources().getInteger(R.integer.is_admob_enable);
        }

        public int getIsfbEnable() {
            return resources().getInteger(R.integer.is_fb_enable);
        }

        public String getFbInter() {
            return resources().getString(R.string.fb_inter);
        }

        public String getAdMobInter() {
            return resources().getString(R.string.admob_inter);
        }
    }
}

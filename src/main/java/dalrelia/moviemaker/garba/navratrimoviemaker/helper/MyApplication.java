/*
 * Process-wide store that the screens and services share, reached through getInstance once
 * onCreate has run. It keeps the ordered selection of images, the album map that loadAlbums fills
 * from MediaStore, the seconds per image, the picked song and the listener that CreateVideoService
 * reports to. Only the theme name is persisted, in the "settings" preferences. The static fields
 * coordinate frame making between the preview and ImageCreatorService and record drags in the
 * selection; pendingImages is wrapped for access from several threads, and two flags are volatile
 * so that other threads see their updates.
 */
package dalrelia.moviemaker.garba.navratrimoviemaker.helper;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

import dalrelia.moviemaker.garba.navratrimoviemaker.R;
import unnamed.MusicTrack;
import unnamed.ProgressListener;
import unnamed.SongInfo;
import unnamed.StickerItem;
import unnamed.Transition;

/**
 * The app: holds what the screens share, above all the selected images in their order.
 */
public class MyApplication extends Application {
    /**
     * Set in onCreate, which the system runs before any activity or service starts, so getInstance
     * is non-null inside them.
     */
    private static MyApplication instance;

    /** The preview's frame files, in order, as ImageCreatorService writes them. */
    public static final List<String> pendingImages = Collections.synchronizedList(new ArrayList<String>());
    /** Set when the selection changed, so that ImageCreatorService stops making stale frames. */
    public static volatile boolean refreshRequired = false;
    /** ImageCreatorService stops once this many frames exist. */
    public static volatile int maxImages = Integer.MAX_VALUE;
    /** The bundled tune that plays until the user picks a song. */
    public static final MusicTrack musicTrack = new MusicTrack(R.raw.music);
    /** True once the user picked a song, so the bundled tune no longer replaces it. */
    public static boolean songPicked = false;
    public static final ArrayList<StickerItem> tempImages = new ArrayList<>();
    /** The lowest selection index that a drag has moved, and whether any drag happened. */
    public static int minMovedIndex = Integer.MAX_VALUE;
    public static boolean isReordered = false;

    public boolean previewOpen = false;

    /**
     * Its order is the video's order, and editors replace entries in place by index.
     * getSelectedImages hands out this very list, so changes that callers make show up here.
     */
    private final ArrayList<StickerItem> selectedImages = new ArrayList<>();
    /** The device's images by album (MediaStore bucket), newest first. */
    private final LinkedHashMap<String, ArrayList<StickerItem>> albums = new LinkedHashMap<>();
    /**
     * Bucket name of the album being browsed; null until it is set.
     */
    private String selectedAlbum;
    /**
     * Each image stays 2 seconds until setDuration changes it.
     */
    private float duration = 2.0f;
    private SongInfo selectedSong;
    private ProgressListener progressListener;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /** Reads the device's images from MediaStore, grouped by album. */
    public void loadAlbums() {
        // Cleared first, so that a reload does not add the images twice.
        albums.clear();
        String[] projection = {MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DISPLAY_NAME};
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        // A null cursor leaves the map empty.
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            StickerItem image = new StickerItem();
            image.bucketName = cursor.getString(0);
            image.imagePath = cursor.getString(1);
            // imageData gets the same path as imagePath.
            image.imageData = image.imagePath;
            image.imageName = cursor.getString(2);
            // A LinkedHashMap keeps albums in the order their first image appears. Since the
            // images arrive newest first, the album holding the newest image comes first.
            if (!albums.containsKey(image.bucketName)) {
                albums.put(image.bucketName, new ArrayList<StickerItem>());
            }
            albums.get(image.bucketName).add(image);
        }
        cursor.close();
    }

    public LinkedHashMap<String, ArrayList<StickerItem>> getAlbums() {
        return albums;
    }

    public String getSelectedAlbum() {
        return selectedAlbum;
    }

    public void setSelectedAlbum(String bucketName) {
        selectedAlbum = bucketName;
    }

    public ArrayList<StickerItem> getSelectedImages() {
        return selectedImages;
    }

    public void addSelectedImage(StickerItem item) {
        selectedImages.add(item);
    }

    public void removeSelectedImage(int index) {
        // Takes an index, not an item, and later images shift down by one.
        selectedImages.remove(index);
    }

    public void clearAllSelection(Context context) {
        selectedImages.clear();
    }

    /** An editor hands back its edited copy of the image at that index. */
    public void replaceSelectedImage(int index, StickerItem item) {
        // Keeps the image's position in the order; set throws if the index is past the end of the
        // list.
        selectedImages.set(index, item);
    }

    /** Seconds each image stays on screen. */
    public float getDuration() {
        return duration;
    }

    public void setDuration(float duration) {
        this.duration = duration;
    }

    public SongInfo getSelectedSong() {
        return selectedSong;
    }

    public void setSelectedSong(SongInfo song) {
        selectedSong = song;
    }

    /** The name of the picked Transition, kept in the app's settings; the first one by default. */
    public String getSelectedTheme(Context context) {
        // Stored as the enum constant's name; the default is the first constant of Transition.
        return settings(context).getString("selected_theme", Transition.values()[0].name());
    }

    public void setSelectedTheme(Context context, String theme) {
        // apply writes to disk in the background, but the next getString sees the new value at
        // once.
        settings(context).edit().putString("selected_theme", theme).apply();
    }

    private static SharedPreferences settings(Context context) {
        // Every caller gets the same private "settings" file.
        return context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public ProgressListener getProgressListener() {
        return progressListener;
    }

    public void setProgressListener(ProgressListener listener) {
        progressListener = listener;
    }

    @SuppressWarnings("deprecation")
    public static boolean isServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // getRunningServices is deprecated, and on newer Android it lists only the app's own
        // services, which is all this check looks for.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            // Compares fully qualified class names.
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Ad services are not rebuilt here, so no native ad ever loads and its container stays hidden.
     */
    public static void showNativeAd(Activity activity, FrameLayout container) {
        container.setVisibility(View.GONE);
    }
}

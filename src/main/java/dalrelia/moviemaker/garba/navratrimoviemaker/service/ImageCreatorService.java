/*
 * Renders the preview's frames on a background thread. onStartCommand reads the transition by its
 * enum name from the "selected_theme" extra, copies the selected image list, and starts a worker.
 * That worker first waits for the previous worker to end, then empties MyApplication.pendingImages
 * and writes the frames for each consecutive pair of images. The main thread raises the run
 * counter on every start and in onDestroy; each worker compares it with its own number and stops
 * at its next frame once they differ.
 */
package dalrelia.moviemaker.garba.navratrimoviemaker.service;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.IBinder;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import dalrelia.moviemaker.garba.navratrimoviemaker.helper.MyApplication;
import unnamed.AppDirs;
import unnamed.StickerItem;
import unnamed.Transition;

/**
 * Makes the preview's frames: FRAMES_PER_GAP frames of the selected transition between each two
 * consecutive selected images, written as JPEG files into AppDirs.frameDir and appended, in order,
 * to MyApplication.pendingImages as soon as each is written.
 */
public class ImageCreatorService extends Service {
    /**
     * With n selected images a run writes 30 × (n − 1) frames: 4 images give 90 files,
     * frame_00000.jpg to frame_00089.jpg, and fewer than two images give none.
     */
    public static final int FRAMES_PER_GAP = 30;
    /** The video size; H.264 needs both even. */
    public static final int WIDTH = 480;
    public static final int HEIGHT = 270;
    /** The frame files' names, numbered from 0 in their order. */
    public static final String FRAME_NAME = "frame_%05d.jpg";

    /**
     * Set true on every start, and false by onDestroy or when the newest run ends; older runs
     * leave it alone.
     */
    public static volatile boolean isRunning = false;

    /** Counts the starts; a run stops once a newer start or onDestroy changed it. */
    private volatile int run = 0;
    private Thread worker;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        final Transition transition = Transition.valueOf(intent.getStringExtra("selected_theme"));
        final List<StickerItem> images = new ArrayList<>(MyApplication.getInstance().getSelectedImages());
        // This run's number, which the worker compares with run before every frame.
        final int thisRun = ++run;
        final Thread previous = worker;
        isRunning = true;
        worker = new Thread() {
            @Override
            public void run() {
                try {
                    // The run before stops at its next frame; what it added after the app cleared
                    // the list for this run is stale.
                    if (previous != null) {
                        previous.join();
                    }
                    MyApplication.pendingImages.clear();
                    makeFrames(images, transition, thisRun);
                } catch (IOException | InterruptedException e) {
                    Log.e("ImageCreatorService", "frame not written", e);
                }
                // Only the newest run resets the flag and stops the service; after onDestroy no
                // run's number matches.
                if (thisRun == ImageCreatorService.this.run) {
                    isRunning = false;
                    stopSelf(startId);
                }
            }
        };
        worker.start();
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        run++;
        isRunning = false;
        super.onDestroy();
    }

    /**
     * Reuses one frame bitmap and canvas for every output file, and decodes each image only once,
     * because the second image of a gap becomes the first of the next. Returns early, keeping the
     * files already written, when a newer start or onDestroy changed run, when
     * MyApplication.refreshRequired is set, or when pendingImages has reached
     * MyApplication.maxImages.
     */
    private void makeFrames(List<StickerItem> images, Transition transition, int thisRun) throws IOException {
        AppDirs.frameDir.mkdirs();
        Bitmap frame = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(frame);
        int index = 0;
        Bitmap from = images.isEmpty() ? null : fit(images.get(0).imagePath);
        for (int i = 1; i < images.size(); i++) {
            Bitmap to = fit(images.get(i).imagePath);
            for (int k = 0; k < FRAMES_PER_GAP; k++) {
                if (thisRun != run || MyApplication.refreshRequired
                        || MyApplication.pendingImages.size() >= MyApplication.maxImages) {
                    return;
                }
                canvas.drawColor(Color.BLACK);
                // The first frame of a gap shows its first image whole, the last its second.
                transition.draw(canvas, from, to, k / (FRAMES_PER_GAP - 1f));
                File file = new File(AppDirs.frameDir, String.format(Locale.US, FRAME_NAME, index++));
                // The stream is closed before the path is appended, so every listed file is
                // complete; an IOException here ends the whole run.
                try (FileOutputStream out = new FileOutputStream(file)) {
                    frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
                }
                MyApplication.pendingImages.add(file.getAbsolutePath());
            }
            from = to;
        }
    }

    /** The image scaled to fit the video size, centred on black. */
    private static Bitmap fit(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // The smaller ratio fits both sides: a 4000 × 3000 photo gets min(0.12, 0.09) = 0.09 and
        // is drawn at 360 × 270, while a smaller image is scaled up.
        float scale = Math.min((float) WIDTH / options.outWidth, (float) HEIGHT / options.outHeight);
        int w = Math.round(options.outWidth * scale);
        int h = Math.round(options.outHeight * scale);
        // A photo far larger than the video is decoded at a fraction of its size.
        options.inSampleSize = Math.max(1, Integer.highestOneBit((int) (1 / scale)));
        options.inJustDecodeBounds = false;
        Bitmap image = BitmapFactory.decodeFile(path, options);
        Bitmap fitted = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(fitted);
        canvas.drawColor(Color.BLACK);
        // For the 360 × 270 example this gives left 60 and top 0.
        int left = (WIDTH - w) / 2;
        int top = (HEIGHT - h) / 2;
        canvas.drawBitmap(image, null, new Rect(left, top, left + w, top + h), new Paint(Paint.FILTER_BITMAP_FLAG));
        return fitted;
    }
}

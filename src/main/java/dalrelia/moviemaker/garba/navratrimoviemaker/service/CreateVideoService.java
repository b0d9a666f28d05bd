/*
 * onStartCommand runs createVideo on a new thread and stops the service when that returns or
 * throws. createVideo waits until ImageCreatorService stops, derives the frame rate and length
 * from the frame count and the seconds per image, builds the ffmpeg command line, and reads
 * ffmpeg's progress output to drive report. onDestroy raises stopped and kills the process; the
 * worker checks stopped to skip reports, delete the output and leave out onFinish.
 */
package dalrelia.moviemaker.garba.navratrimoviemaker.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import dalrelia.moviemaker.garba.navratrimoviemaker.R;
import dalrelia.moviemaker.garba.navratrimoviemaker.helper.MyApplication;
import unnamed.AppDirs;
import unnamed.ProgressListener;
import unnamed.SongInfo;

/**
 * Encodes the frames of ImageCreatorService, with the selected song, into an H.264 MP4 in
 * AppDirs.outputDir by running the ffmpeg program named by R.string.ffmpeg_path. Tells the app's
 * ProgressListener the progress (0 to 100) and the finished file, then stops itself.
 */
public class CreateVideoService extends Service {
    /** The encoder process's id. */
    public static int processId;

    /**
     * Volatile because onDestroy reads it on the main thread while the worker thread sets it.
     */
    private volatile Process process;
    /**
     * Written by onDestroy and read by the worker thread at each of its checks.
     */
    private volatile boolean stopped = false;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        new Thread() {
            @Override
            public void run() {
                try {
                    createVideo();
                } catch (IOException | InterruptedException e) {
                    Log.e("CreateVideoService", "video not made", e);
                }
                // Runs after success and failure alike, so the service does not outlive its
                // export.
                stopSelf();
            }
        }.start();
        // The system does not restart the service if the process dies mid-export.
        return START_NOT_STICKY;
    }

    /**
     * Stopping the service kills the encoder (ffmpeg ignores a plain termination signal while it
     * waits for an input), and the listener is told nothing more.
     */
    @Override
    public void onDestroy() {
        stopped = true;
        if (process != null) {
            process.destroyForcibly();
        }
        super.onDestroy();
    }

    private void createVideo() throws IOException, InterruptedException {
        // Polls every 100 ms. A stop also ends the wait, and the later checks of stopped then kill
        // the process.
        while (ImageCreatorService.isRunning && !stopped) {
            Thread.sleep(100);
        }
        MyApplication app = MyApplication.getInstance();
        // Counted once here; frames added after this point fall outside the computed length.
        int frames = MyApplication.pendingImages.size();
        // FRAMES_PER_GAP frames per getDuration() seconds, e.g. 60 frames at 2 s give 4 s.
        String frameRate = ImageCreatorService.FRAMES_PER_GAP + "/" + app.getDuration();
        float seconds = frames * app.getDuration() / ImageCreatorService.FRAMES_PER_GAP;
        AppDirs.outputDir.mkdirs();
        // The millisecond timestamp keeps file names distinct across exports.
        File output = new File(AppDirs.outputDir, "video_" + System.currentTimeMillis() + ".mp4");

        // -progress pipe:1 sends key=value progress lines to stdout, which are read below;
        // -nostdin stops ffmpeg from reading input, and -y overwrites an existing file.
        List<String> command = new ArrayList<>(Arrays.asList(getString(R.string.ffmpeg_path),
                "-y", "-nostdin", "-v", "error", "-progress", "pipe:1",
                "-framerate", frameRate, "-start_number", "0",
                "-i", new File(AppDirs.frameDir, ImageCreatorService.FRAME_NAME).getPath()));
        SongInfo song = app.getSelectedSong();
        // Without a song the video has no sound track.
        if (song != null) {
            // Only the song's sound, looped as the preview loops it: a cover picture in it is no
            // video stream of ours.
            command.addAll(Arrays.asList("-stream_loop", "-1", "-i", song.path, "-map", "0:v", "-map", "1:a", "-c:a", "aac"));
        }
        // The length leaves out older frames past the count and cuts the looped song at the
        // video's end (a frame limit would end the sound with the last frame encoded).
        command.addAll(Arrays.asList("-t", String.valueOf(seconds),
                "-c:v", "libx264", "-pix_fmt", "yuv420p", output.getPath()));

        // stderr is merged into stdout, so one reader drains both and the process cannot block on
        // a full error pipe.
        process = new ProcessBuilder(command).redirectErrorStream(true).start();
        processId = (int) process.pid();
        // Covers a stop that came before process was set, when onDestroy found nothing to kill.
        if (stopped) {
            process.destroyForcibly();
        }
        BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
        String line;
        while ((line = reader.readLine()) != null) {
            // ffmpeg writes key=value lines; out_time_us is how far it got, N/A before the start.
            if (line.matches("out_time_us=\\d+")) {
                // out_time_us is in microseconds, and substring(12) skips the "out_time_us="
                // prefix. Dividing by seconds × 10000 gives a percentage; for example, 2000000 µs
                // of a 4 s video gives 2000000 / 40000 = 50.
                report(Math.min(100f, Long.parseLong(line.substring(12)) / (seconds * 10000f)));
            } else if (line.equals("progress=end")) {
                report(100f);
            } else if (!line.contains("=")) {
                // With -v error, the only lines without "=" are ffmpeg's error messages.
                Log.e("CreateVideoService", line);
            }
        }
        // readLine returns null only once ffmpeg closes its output, so waitFor returns promptly
        // here.
        int exitCode = process.waitFor();
        ProgressListener listener = app.getProgressListener();
        if (stopped) {
            // A cancelled export leaves no part-made video.
            output.delete();
        } else if (exitCode != 0) {
            Log.e("CreateVideoService", "ffmpeg exited with " + exitCode);
        } else if (listener != null) {
            // The file is reported only on a clean exit with no stop and a listener set.
            listener.onFinish(output.getAbsolutePath());
        }
    }

    private void report(float progress) {
        // The listener is fetched on each report, so a listener set mid-export starts receiving
        // updates.
        ProgressListener listener = MyApplication.getInstance().getProgressListener();
        // Reports after a stop are dropped, so the screen is told nothing further.
        if (!stopped && listener != null) {
            listener.onProgress(progress);
        }
    }
}

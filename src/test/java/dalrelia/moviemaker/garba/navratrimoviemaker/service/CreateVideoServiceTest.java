/*
 * Runs CreateVideoService for real on frames made by ImageCreatorService from three solid-colour
 * images, then reads the output file with the ffprobe command. The mkfifo and ffprobe commands
 * must therefore be available on the test machine. Progress values and the finished path arrive
 * through the ProgressListener set on MyApplication. The lists are copy-on-write because the
 * service's callbacks fill them while the test thread polls them.
 */
package dalrelia.moviemaker.garba.navratrimoviemaker.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import dalrelia.moviemaker.garba.navratrimoviemaker.helper.MyApplication;
import unnamed.AppDirs;
import unnamed.ProgressListener;
import unnamed.SongInfo;

@RunWith(RobolectricTestRunner.class)
public class CreateVideoServiceTest {
    private final List<Float> progress = new CopyOnWriteArrayList<>();
    private final List<String> finished = new CopyOnWriteArrayList<>();

    @Before
    public void makeFrames() throws Exception {
        MyApplication.pendingImages.clear();
        MyApplication.refreshRequired = false;
        // Lifts the frame limit so all 60 frames are made.
        MyApplication.maxImages = Integer.MAX_VALUE;
        // Cleared so the stop test can wait for the service to record its encoder's process id.
        CreateVideoService.processId = 0;
        ImageCreatorServiceTest.select(Color.RED, 200, 100);
        ImageCreatorServiceTest.select(Color.BLUE, 100, 300);
        ImageCreatorServiceTest.select(Color.GREEN, 64, 64);
        MyApplication app = MyApplication.getInstance();
        app.setProgressListener(new ProgressListener() {
            @Override
            public void onProgress(float value) {
                progress.add(value);
            }

            @Override
            public void onFinish(String path) {
                finished.add(path);
            }
        });
        // The encoder waits for the frames it is started alongside.
        ImageCreatorServiceTest.start();
    }

    @Test
    public void encodesSixSecondsWithTheBundledTuneLoopedAndReportsProgress() throws Exception {
        // Sixty frames at 30 frames per 3 s gives the 6 s checked below.
        MyApplication.getInstance().setDuration(3.0f);
        // As the preview does: the bundled tune copied to a file is the selected song.
        File tune = new File(AppDirs.musicDir, "temp.mp3");
        AppDirs.musicDir.mkdirs();
        try (InputStream in = RuntimeEnvironment.getApplication().getResources()
                .openRawResource(MyApplication.musicTrack.getRawResId())) {
            // Copies the raw tune to temp.mp3, replacing any copy left by an earlier run.
            Files.copy(in, tune.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        SongInfo song = new SongInfo();
        song.path = tune.getAbsolutePath();
        MyApplication.getInstance().setSelectedSong(song);

        String probe = encode();

        assertTrue(probe, probe.contains("codec_name=h264|width=" + ImageCreatorService.WIDTH
                + "|height=" + ImageCreatorService.HEIGHT + "|duration=6.0"));
        // The 5 s tune is looped and cut to the video's length.
        assertTrue(probe, probe.contains("codec_name=aac|duration=6.0"));
        // There must be at least two progress reports, never decreasing, and the last must be
        // exactly 100.
        assertTrue(progress.size() >= 2);
        for (int i = 1; i < progress.size(); i++) {
            assertTrue(progress.toString(), progress.get(i) >= progress.get(i - 1));
        }
        assertEquals(100f, progress.get(progress.size() - 1), 0f);
    }

    @Test
    public void withoutASongEncodesSilentVideoAtThirtyFramesPerDuration() throws Exception {
        MyApplication.getInstance().setDuration(3.5f);
        String probe = encode();
        // 60 frames at 30 frames per 3.5 s: 7 s.
        assertTrue(probe, probe.contains("codec_name=h264|width=" + ImageCreatorService.WIDTH
                + "|height=" + ImageCreatorService.HEIGHT + "|duration=7.0") && probe.contains("nb_frames=60"));
        assertTrue(probe, !probe.contains("aac"));
    }

    @Test
    public void stopServiceEndsTheEncoderAndNothingIsFinished() throws Exception {
        // A song that never finishes arriving keeps the encoder busy until it is ended.
        File song = new File(RuntimeEnvironment.getApplication().getCacheDir(), "song.mp3");
        // mkfifo creates a named pipe that no process writes to, so an encoder reading it as the
        // song blocks.
        new ProcessBuilder("mkfifo", song.getPath()).start().waitFor();
        SongInfo info = new SongInfo();
        info.path = song.getPath();
        MyApplication.getInstance().setSelectedSong(info);

        ServiceController<CreateVideoService> controller = start();
        long end = System.currentTimeMillis() + 20000;
        // Waits up to 20 s for the service to publish the encoder's process id.
        while (CreateVideoService.processId == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        // get() throws if the process has already ended, which fails the test.
        ProcessHandle encoder = ProcessHandle.of(CreateVideoService.processId).get();
        try {
            Thread.sleep(300);
            assertTrue(encoder.isAlive());
            controller.destroy();
            // Destroying the service must end the encoder within 5 s, or get throws a
            // TimeoutException.
            encoder.onExit().get(5, TimeUnit.SECONDS);
            Thread.sleep(300);
            assertTrue(finished.isEmpty());
        } finally {
            // Kills the encoder even after a failed assertion, so no process outlives the test.
            encoder.destroyForcibly();
        }
    }

    private static ServiceController<CreateVideoService> start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateVideoService.class);
        // Uses flags 0 and start id 1; the returned controller lets the stop test destroy the
        // service.
        return Robolectric.buildService(CreateVideoService.class, intent).create().startCommand(0, 1);
    }

    /** Encodes, waits for onFinish, and returns what ffprobe reads of the video's streams. */
    private String encode() throws Exception {
        start();
        // Waits up to 60 s for onFinish, then requires exactly one finished path.
        long end = System.currentTimeMillis() + 60000;
        while (finished.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertEquals(1, finished.size());
        File video = new File(finished.get(0));
        assertEquals(AppDirs.outputDir, video.getParentFile());
        // The compact format prints each stream on one line as key=value pairs joined by |, which
        // is the form the assertions match.
        Process process = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries",
                "stream=codec_name,width,height,duration,nb_frames", "-of", "compact", video.getPath()).start();
        return new String(process.getInputStream().readAllBytes());
    }
}

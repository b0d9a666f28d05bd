/*
 * Drives VideoPreviewActivity through playback, frame and duration choice, the editors, music,
 * export and adding photos. Each test begins from three selected test images, two seconds per
 * photo, no song, and a media provider that reports every source as five seconds long. Robolectric
 * only records the activity's service starts, so startRequestedService builds and starts
 * ImageCreatorService or CreateVideoService by hand. Those services fill
 * MyApplication.pendingImages and report progress in the background, so the tests poll with
 * waitFor and call TestUi.idle between checks.
 */
package dalrelia.moviemaker.garba.navratrimoviemaker.activity;

import static dalrelia.moviemaker.garba.navratrimoviemaker.TestUi.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import dalrelia.moviemaker.garba.navratrimoviemaker.R;
import dalrelia.moviemaker.garba.navratrimoviemaker.TestImages;
import dalrelia.moviemaker.garba.navratrimoviemaker.aa.ui.LauncherActivity;
import dalrelia.moviemaker.garba.navratrimoviemaker.helper.MyApplication;
import dalrelia.moviemaker.garba.navratrimoviemaker.service.CreateVideoService;
import dalrelia.moviemaker.garba.navratrimoviemaker.service.ImageCreatorService;
import unnamed.AppDirs;
import unnamed.SongInfo;
import unnamed.StickerItem;
import unnamed.VideoScanner;

@RunWith(RobolectricTestRunner.class)
public class VideoPreviewActivityTest {
    private final Application application = RuntimeEnvironment.getApplication();
    private final MyApplication app = MyApplication.getInstance();
    private ActivityController<VideoPreviewActivity> controller;
    private VideoPreviewActivity activity;
    /**
     * Holds one controller per service class, so a repeated request reaches the same service
     * instance, which is how Android delivers a new start to a running service.
     */
    private final Map<Class<?>, ServiceController<? extends Service>> services = new HashMap<>();

    @Before
    public void openPreview() throws Exception {
        TestImages.selectThree();
        // The end time is the number of gaps between photos times this duration: two gaps times 2
        // s shows 00:04.
        app.setDuration(2f);
        app.setSelectedSong(null);
        MyApplication.songPicked = false;
        // Every data source is reported as 5000 ms long, so any song path the activity opens
        // counts as playable unless a test replaces this provider.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
        controller = Robolectric.buildActivity(VideoPreviewActivity.class).setup();
        activity = controller.get();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Starts the service that the app asked for last, as Android would: a running one is told again. */
    private void startRequestedService(Class<? extends Service> service) {
        Intent intent;
        // Skips earlier requests for other services. getNextStartedService gives null once the
        // queue is empty, so asking for a service that was never requested ends in a
        // NullPointerException. Tests rely on that to prove a request was made.
        do {
            intent = shadowOf(application).getNextStartedService();
        } while (!intent.getComponent().getClassName().equals(service.getName()));
        // create() runs only for the first request of a class; later requests go straight to
        // startCommand.
        if (!services.containsKey(service)) {
            services.put(service, Robolectric.buildService(service, intent).create());
        }
        // The flags are 0 and the start id is the number of services built so far.
        services.get(service).withIntent(intent).startCommand(0, services.size());
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Polls at most 300 times, 100 ms apart (about 30 s), calling idle(0) between polls. The
        // final assertion calls the condition once more, so a condition with side effects must
        // keep its first success.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            idle(0);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void playsTheFramesAsTheyAreMadeWithTheChosenFrameAndDuration() throws Exception {
        // The end time is known before any frame exists, because it comes only from the photo
        // count and the duration.
        assertEquals("00:04", text(R.id.tvEndTime));
        startRequestedService(ImageCreatorService.class);
        waitFor(() -> !ImageCreatorService.isRunning);
        SeekBar playTime = activity.findViewById(R.id.sbPlayTime);
        idle(1000);
        int secondary = playTime.getSecondaryProgress();
        // Secondary progress counts the frames made so far: 30 per gap over two gaps gives 60.
        assertEquals(60, secondary);
        assertTrue(playTime.getProgress() > 0);
        assertEquals(View.GONE, activity.findViewById(R.id.flLoader).getVisibility());

        // A tap pauses the playback; another resumes it.
        activity.findViewById(R.id.video_clicker).performClick();
        // The pause is checked only after 300 ms, so a tick already in flight may still move the
        // bar once.
        idle(300);
        int paused = playTime.getProgress();
        idle(1000);
        assertEquals(paused, playTime.getProgress());
        activity.findViewById(R.id.video_clicker).performClick();
        idle(1000);
        assertTrue(playTime.getProgress() > paused);

        activity.findViewById(R.id.llTheme).performClick();
        idle(100);
        RecyclerView frames = activity.findViewById(R.id.rvTheme);
        // Picking the frame at position 1 must put an overlay drawable on ivFrame.
        frames.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertNotNull(((ImageView) activity.findViewById(R.id.ivFrame)).getDrawable());

        DiscreteSeekBar duration = activity.findViewById(R.id.durSeekBar);
        duration.setProgress(3);
        idle(500);
        // Three seconds per photo over two gaps gives 00:06.
        assertEquals("00:06", text(R.id.tvEndTime));
        // Position 6 does not set a duration; it opens a dialog for typing one.
        duration.setProgress(6);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        EditText seconds = dialog.findViewById(R.id.edSecond);
        seconds.setText("11");
        dialog.findViewById(R.id.txtOk).performClick();
        assertTrue(dialog.isShowing());
        // 11 seconds is refused with a toast, and the dialog stays open.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Duration must be"));
        seconds.setText("");
        dialog.findViewById(R.id.txtOk).performClick();
        // An empty field is refused as well, and the dialog stays open.
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.icPlus).performClick();
        // Plus on an empty field gives 1.0.
        assertEquals("1.0", seconds.getText().toString());
        seconds.setText("4");
        dialog.findViewById(R.id.txtOk).performClick();
        assertFalse(dialog.isShowing());
        // An accepted value closes the dialog and is stored on MyApplication.
        assertEquals(4f, app.getDuration(), 0f);

        // A picked transition makes the frames anew with it.
        activity.findViewById(R.id.llAnimation).performClick();
        idle(100);
        RecyclerView transitions = activity.findViewById(R.id.rvAnimation);
        transitions.findViewHolderForAdapterPosition(2).itemView.performClick();
        // This throws if the transition pick did not request new frames.
        startRequestedService(ImageCreatorService.class);
        assertEquals("ZOOM", app.getSelectedTheme(application));
    }

    @Test
    public void editorsMusicAndExportThenMyCreationListsTheVideo() throws Exception {
        startRequestedService(ImageCreatorService.class);
        // The two arrays pair up by index: each button opens the editor at the same position.
        int[] buttons = {R.id.llClipEdit, R.id.llFilter, R.id.llSticker, R.id.llDraw, R.id.llText};
        Class<?>[] editors = {ClipEditActivity.class, FilterImageActivity.class, StickerImageActivity.class,
                DrawImageActivity.class, TextActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            Intent editor = shadowOf(activity).getNextStartedActivity();
            assertEquals(editors[i].getName(), editor.getComponent().getClassName());
            shadowOf(activity).receiveResult(editor, Activity.RESULT_OK, null);
            // A RESULT_OK return from each editor must request new frames, or this call throws.
            startRequestedService(ImageCreatorService.class);
        }

        activity.findViewById(R.id.llMusic).performClick();
        activity.findViewById(R.id.llAddMusic).performClick();
        Intent songs = shadowOf(activity).getNextStartedActivity();
        assertEquals(SongEditActivity.class.getName(), songs.getComponent().getClassName());
        SongInfo song = new SongInfo();
        song.title = "Dandiya";
        // temp.mp3 in musicDir is the same file name CreateVideoServiceTest copies the bundled
        // tune to. The media provider reports it as 5 s long, so no file needs to exist.
        song.path = new File(AppDirs.musicDir, "temp.mp3").getPath();
        app.setSelectedSong(song);
        shadowOf(activity).receiveResult(songs, Activity.RESULT_OK, null);
        assertEquals("Dandiya", text(R.id.txtSongName));

        waitFor(() -> !ImageCreatorService.isRunning);
        // After all the restarts, the frame list still holds exactly 60 frames (2 gaps × 30), not
        // frames from several runs.
        assertEquals(60, MyApplication.pendingImages.size());

        // Cancel asks the export to stop and closes its dialog; Done exports and then plays the video.
        activity.findViewById(R.id.icDone).performClick();
        android.app.Dialog export = ShadowDialog.getLatestDialog();
        export.findViewById(R.id.tvCancel).performClick();
        assertFalse(export.isShowing());
        // Cancel must close the dialog and ask for CreateVideoService to be stopped.
        assertEquals(CreateVideoService.class.getName(), shadowOf(application).getNextStoppedService().getComponent().getClassName());
        activity.findViewById(R.id.icDone).performClick();
        export = ShadowDialog.getLatestDialog();
        startRequestedService(CreateVideoService.class);
        Intent[] player = new Intent[1];
        // The lambda keeps the first intent in player[0]. This matters because waitFor calls the
        // condition once more at the end, and by then getNextStartedActivity would give null.
        waitFor(() -> player[0] != null || (player[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(VideoPlayActivity.class.getName(), player[0].getComponent().getClassName());
        String video = player[0].getStringExtra(Intent.EXTRA_TEXT);
        idle(100);
        // By the time the player is opened, the dialog must show the full 100% progress.
        assertEquals("Creating Video 100%", ((TextView) export.findViewById(R.id.tvProgress)).getText().toString());

        // The read permission is granted so that the creation list can be scanned.
        shadowOf(application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        LauncherActivity launcher = Robolectric.setupActivity(LauncherActivity.class);
        launcher.findViewById(R.id.btnMyCreation).performClick();
        MyCreationActivity creations = Robolectric.buildActivity(MyCreationActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();
        // Setting up MyCreationActivity from the launcher's intent must leave
        // VideoScanner.videoPaths holding exactly the exported video.
        assertEquals(List.of(video), VideoScanner.videoPaths);
    }

    @Test
    public void anUnreadableSongPlaysNothingAndEveryPlayerLetGoIsReleased() throws Exception {
        // The activity's first player is created asynchronously, so the test waits for the field
        // before reading it.
        waitFor(() -> ReflectionHelpers.getField(activity, "mediaPlayer") != null);
        MediaPlayer bundled = ReflectionHelpers.getField(activity, "mediaPlayer");
        String missing = new File(AppDirs.musicDir, "missing.mp3").getPath();
        // A null MediaInfo gives the missing path no media, while every other source stays 5 s
        // long.
        ShadowMediaPlayer.setMediaInfoProvider(source ->
                source.equals(DataSource.toDataSource(missing)) ? null : new ShadowMediaPlayer.MediaInfo(5000, 0));
        // The unreadable song is picked first and the readable one second.
        for (String path : new String[]{missing, new File(AppDirs.musicDir, "temp.mp3").getPath()}) {
            activity.findViewById(R.id.llMusic).performClick();
            activity.findViewById(R.id.llAddMusic).performClick();
            SongInfo song = new SongInfo();
            song.title = "Dandiya";
            song.path = path;
            app.setSelectedSong(song);
            shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, null);
        }
        // After both picks, the player the activity started with must be released.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(bundled).getState());
        MediaPlayer picked = ReflectionHelpers.getField(activity, "mediaPlayer");
        controller.pause().stop().destroy();
        // Taking the activity through pause, stop and destroy must also release the player for the
        // picked song.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(picked).getState());
    }

    @Test
    public void framesAreMadeAnewOnlyWhenTheSelectionChanged() {
        // The first round appends a photo and the second replaces photo 1; only a replacement may
        // stop the running frame service.
        for (boolean replace : new boolean[]{false, true}) {
            activity.findViewById(R.id.llAddImage).performClick();
            Intent selection = shadowOf(activity).getNextStartedActivity();
            // The picker is told how many photos are already chosen.
            assertEquals(3, selection.getIntExtra("Size", 0));
            StickerItem other = new StickerItem();
            other.imagePath = app.getSelectedImages().get(0).imagePath;
            if (replace) {
                app.replaceSelectedImage(1, other);
            } else {
                app.addSelectedImage(other);
            }
            shadowOf(activity).receiveResult(selection, Activity.RESULT_OK, null);
            // getNextStoppedService gives null when nothing was stopped, which the next check
            // counts as no stop.
            Intent stopped = shadowOf(application).getNextStoppedService();
            assertEquals(replace, stopped != null && stopped.getComponent().getClassName().equals(ImageCreatorService.class.getName()));
            // Trims the list back to three photos so the second round starts like the first.
            app.getSelectedImages().subList(3, app.getSelectedImages().size()).clear();
        }
    }

    @Test
    public void photosAddedFromThePreviewGetFrames() throws Exception {
        startRequestedService(ImageCreatorService.class);
        waitFor(() -> !ImageCreatorService.isRunning);
        activity.findViewById(R.id.llAddImage).performClick();
        StickerItem added = new StickerItem();
        added.imagePath = app.getSelectedImages().get(0).imagePath;
        app.addSelectedImage(added);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, null);
        startRequestedService(ImageCreatorService.class);
        waitFor(() -> !ImageCreatorService.isRunning);
        assertFalse(MyApplication.refreshRequired);
        // Four photos give three gaps of 30 frames, so there are 90 frames. refreshRequired stays
        // false because the addition did not mark the frames as stale.
        assertEquals(90, MyApplication.pendingImages.size());
    }

    @Test
    public void oneTickLoopPlaysTenFramesASecondAtTwoSecondsAPhoto() throws Exception {
        // Feeds sixty frame paths in directly, without the frame service. All of them are copies
        // of the first photo.
        for (int i = 0; i < 60; i++) {
            MyApplication.pendingImages.add(app.getSelectedImages().get(0).imagePath);
        }
        Thread.sleep(500);
        idle(500);
        SeekBar playTime = activity.findViewById(R.id.sbPlayTime);
        for (int round = 0; round < 2; round++) {
            int start = playTime.getProgress();
            idle(1000);
            // The bar must advance 10 frames, give or take 1, per second of idling in both rounds.
            // A pause and resume that left a second tick running would break round two.
            assertEquals(10, playTime.getProgress() - start, 1);
            // A pause and a resume within one tick.
            activity.findViewById(R.id.video_clicker).performClick();
            activity.findViewById(R.id.video_clicker).performClick();
        }
    }

    @Test
    public void aDragStopsAtTheLastMadeFrameAndTheClockFollows() {
        for (int i = 0; i < 20; i++) {
            MyApplication.pendingImages.add(app.getSelectedImages().get(0).imagePath);
        }
        idle(300);
        SeekBar playTime = activity.findViewById(R.id.sbPlayTime);
        // Only 20 frames exist, so the secondary progress stops at 20.
        assertEquals(20, playTime.getSecondaryProgress());
        activity.onStartTrackingTouch(playTime);
        playTime.setProgress(50);
        // While a drag is in progress, the bar is held back to the last frame that exists: 50
        // becomes 20.
        assertEquals(20, playTime.getProgress());
        playTime.setProgress(15);
        activity.onStopTrackingTouch(playTime);
        assertEquals("00:01", text(R.id.tvTime));
        // On release, the clock follows the dragged position, while the end time still comes from
        // the photo count.
        assertEquals("00:04", text(R.id.tvEndTime));
    }
}

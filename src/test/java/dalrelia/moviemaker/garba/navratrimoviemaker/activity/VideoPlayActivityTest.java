/*
 * Starts VideoPlayActivity with a video path in the EXTRA_TEXT extra and checks four things: its
 * VideoView is given that path, playback begins at once, the play/pause button toggles playback,
 * and the back button finishes the activity.
 */
package dalrelia.moviemaker.garba.navratrimoviemaker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import dalrelia.moviemaker.garba.navratrimoviemaker.R;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayActivityTest {

    @Test
    public void playsTheGivenVideoAndPausesAndPlaysOn() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayActivity.class);
        // The key string is the value of Intent.EXTRA_TEXT, which is the extra that
        // VideoPreviewActivityTest reads the exported path from when the preview opens this
        // player.
        intent.putExtra("android.intent.extra.TEXT", "/sdcard/Navratri Movie Maker/Videos/video_1.mp4");
        // setup() runs create, start and resume, so the activity must already have started
        // playback by the time it is resumed.
        VideoPlayActivity activity = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup().get();
        VideoView video = activity.findViewById(R.id.videoView);
        // The shadow records the path the activity handed to the VideoView, so the check needs no
        // real file.
        assertEquals("/sdcard/Navratri Movie Maker/Videos/video_1.mp4", shadowOf(video).getVideoPath());
        assertTrue(video.isPlaying());

        // Each click flips the state, so the second click must bring playback back rather than
        // leave it paused.
        activity.findViewById(R.id.ivPlayPause).performClick();
        assertFalse(video.isPlaying());
        activity.findViewById(R.id.ivPlayPause).performClick();
        assertTrue(video.isPlaying());

        activity.findViewById(R.id.icBack).performClick();
        assertTrue(activity.isFinishing());
    }
}

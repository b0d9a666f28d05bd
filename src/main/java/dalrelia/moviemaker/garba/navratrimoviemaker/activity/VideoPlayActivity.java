/*
 * Video player screen. onCreate wires the back and play/pause buttons, sets the path taken from
 * the launching Intent, and starts playback at once. The play/pause icon follows the player: the
 * click handler swaps it on each pause or start, and the completion listener sets the play icon
 * when the video ends.
 */
package dalrelia.moviemaker.garba.navratrimoviemaker.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import dalrelia.moviemaker.garba.navratrimoviemaker.R;

/**
 * Plays the video named by extra android.intent.extra.TEXT, with one button that pauses it and
 * plays it on.
 */
public class VideoPlayActivity extends AppCompatActivity implements View.OnClickListener {
    private VideoView videoView;
    private ImageView playPauseButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
        videoView = findViewById(R.id.videoView);
        playPauseButton = findViewById(R.id.ivPlayPause);
        findViewById(R.id.icBack).setOnClickListener(this);
        playPauseButton.setOnClickListener(this);
        // After completion the player is no longer playing, so the next tap takes the start branch
        // and plays the video again from its start.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                playPauseButton.setImageResource(R.drawable.ic_play);
            }
        });
        videoView.setVideoPath(getIntent().getStringExtra(Intent.EXTRA_TEXT));
        // start may be called before the video is prepared; VideoView begins playback once it is
        // ready.
        videoView.start();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.icBack:
                finish();
                break;

            case R.id.ivPlayPause:
                // The icon shows the action that the next tap will take.
                if (videoView.isPlaying()) {
                    videoView.pause();
                    playPauseButton.setImageResource(R.drawable.ic_play);
                } else {
                    videoView.start();
                    playPauseButton.setImageResource(R.drawable.ic_pause);
                }
                break;
        }
    }
}

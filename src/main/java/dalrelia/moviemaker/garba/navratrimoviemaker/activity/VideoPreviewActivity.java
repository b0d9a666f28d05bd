/*
 * Plays a slideshow preview of the selected images and lets the user edit it. The user can change
 * the animation, the frame overlay, the seconds per image and the song, open editor screens, and
 * start CreateVideoService to export. A PreviewPlayer runnable posted on the handler acts as the
 * clock: each tick calls advanceFrame, which shows the next frame from
 * MyApplication.pendingImages, moves the play bar and time labels, and rewinds through restart at
 * the end. progressPosition, speed, tracking and mediaPlayer are shared by the tick, the seek bar
 * callbacks and the music helpers on the main thread; the temp-track copies run on their own
 * threads and hand back through runOnUiThread. onCreate binds the views before setupDuration reads
 * the selection and starts playback, and onActivityResult rewinds the preview and restarts
 * ImageCreatorService as edits come back.
 */
package dalrelia.moviemaker.garba.navratrimoviemaker.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.signature.MediaStoreSignature;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import dalrelia.moviemaker.garba.navratrimoviemaker.R;
import dalrelia.moviemaker.garba.navratrimoviemaker.aa.ui.LauncherActivity;
import dalrelia.moviemaker.garba.navratrimoviemaker.helper.MyApplication;
import dalrelia.moviemaker.garba.navratrimoviemaker.service.CreateVideoService;
import dalrelia.moviemaker.garba.navratrimoviemaker.service.ImageCreatorService;
import dalrelia.moviemaker.garba.navratrimoviemaker.view.CircularFillableLoaders;
import dalrelia.moviemaker.garba.navratrimoviemaker.view.FreshDownloadView;

import me.itangqi.waveloadingview.WaveLoadingView;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

import unnamed.AnimationAdapter;
import unnamed.AnimationItem;
import unnamed.AppDirs;
import unnamed.ProgressListener;
import unnamed.SongInfo;
import unnamed.StickerItem;
import unnamed.ThemeAdapter;
import unnamed.MusicTrack;

/**
 * The activity is its own listener for button and tab clicks, for the play-time bar and for
 * overlay picks in the theme list; the duration bar has a separate listener set in setupDuration.
 */
public class VideoPreviewActivity extends AppCompatActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, ThemeAdapter.Listener {


    @Override
    public View onCreateView(View view, String name, Context context, AttributeSet attrs) {

        return super.onCreateView(view, name, context, attrs);
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    /**
     * Releases the old player, rebuilds it from the selected song and loops it. It does nothing
     * when no song is selected, leaving mediaPlayer as it was; a song that cannot be read leaves
     * it null.
     */
    private void prepareMusic() {

        SongInfo selectedSong = this.app.getSelectedSong();
        if (selectedSong != null) {
            if (this.mediaPlayer != null) {
                this.mediaPlayer.release();
            }
            this.mediaPlayer = MediaPlayer.create(this, Uri.parse(selectedSong.path));
            if (this.mediaPlayer == null) {
                return;
            }
            this.mediaPlayer.setLooping(true);
            try {
                this.mediaPlayer.prepare();
            } catch (IllegalStateException | IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Starts the song only once the loader is hidden, so music stays silent until advanceFrame has
     * shown a frame and dismissed the loader; it does nothing when no player exists or it is
     * already playing.
     */
    private void startMusic() {

        if (this.loaderLayout.getVisibility() != View.VISIBLE && this.mediaPlayer != null && !this.mediaPlayer.isPlaying()) {
            this.mediaPlayer.start();
        }
    }

    /**
     * Pauses without releasing, so startMusic continues from the same position.
     */
    private void pauseMusic() {

        if (this.mediaPlayer != null && this.mediaPlayer.isPlaying()) {
            this.mediaPlayer.pause();
        }
    }

    /**
     * Views bound in bindViews; the tabs come in five matching sets of panel, sub panel, icon,
     * label and indicator: animation, theme, duration, music and edit.
     */
    private ImageView backButton;
    private ImageView doneButton;
    private View        loaderLayout;
    private ImageView  previewImageView;
    private ImageView  frameImageView;
    private SeekBar    playTimeSeekBar;
    private TextView   endTimeText;
    private TextView   currentTimeText;
    private View       playPauseView;
    private RecyclerView animationList;
    private AnimationAdapter animationAdapter;
    private RecyclerView themeList;
    private ThemeAdapter themeAdapter;
    private DiscreteSeekBar durationSeekBar;
    private LinearLayout animPanel;
    private LinearLayout themePanel;
    private LinearLayout durationPanel;
    private LinearLayout musicPanel;
    private LinearLayout editPanel;
    private LinearLayout subAnimPanel;
    private LinearLayout subThemePanel;
    private LinearLayout subDurationPanel;
    private LinearLayout subMusicPanel;
    private LinearLayout subEditPanel;
    private ImageView animIcon;
    private ImageView themeIcon;
    private ImageView durationIcon;
    private ImageView musicIcon;
    private ImageView editIcon;
    private TextView animLabel;
    private TextView themeLabel;
    private TextView durationLabel;
    private TextView musicLabel;
    private TextView editLabel;
    private View animIndicator;
    private View themeIndicator;
    private View durationIndicator;
    private View musicIndicator;
    private View editIndicator;
    private LinearLayout addMusicLayout;
    private TextView songNameText;
    private ImageView   addAnotherIcon;
    private ImageView   deleteIcon;

    /**
     * The looping song player; prepareMusic rebuilds it, it stays null when a song cannot be read,
     * and onDestroy releases it.
     */
    private MediaPlayer    mediaPlayer;
    /**
     * Glide request manager for the preview image; it is fetched again after a failed tick and in
     * reset.
     */
    private RequestManager requestManager;
    LayoutInflater inflater;
    /**
     * Export progress dialog; onDestroy dismisses it so its window is not left attached to a
     * finished activity.
     */
    private Dialog             exportDialog;
    private CircularFillableLoaders progressLoader;
    private FreshDownloadView downloadView;
    private TextView       progressText;
    private TextView       cancelText;
    /**
     * Path of the exported video, set by the progress listener's onFinish and passed to
     * VideoPlayActivity.
     */
    private String       outputPath;
    /**
     * The only preview clock; it is built with the activity so it exists before setupDuration
     * first resumes it.
     */
    private   VideoPreviewActivity.PreviewPlayer playbackTask = new VideoPreviewActivity.PreviewPlayer();

    private ShimmerFrameLayout shimmerLayout;
    private WaveLoadingView waveLoadingView;

    private int             selectedIndex = -1;
    private LinearLayout    clipEditButton;
    private LinearLayout    filterButton;
    private LinearLayout    stickerButton;
    private LinearLayout    drawButton;
    private LinearLayout    textButton;
    private LinearLayout    addImageButton;
    /**
     * Request codes of the song editor, the image selection and a reload. Editors use 105, and the
     * player uses 112.
     */
    private final int songEditRequest = 101;
    private final int reloadRequest = 103;
    private final int imageRequest = 102;
    private FirebaseAnalytics analytics;
    private InterstitialAd fbInterstitial;
    private com.google.android.gms.ads.InterstitialAd adMobInterstitial;
    /**
     * Selected images as last read from MyApplication; their count sets the play bar length and
     * the end time.
     */
    private ArrayList<StickerItem> images;
    private MyApplication app;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_preview);

        analytics = FirebaseAnalytics.getInstance(this);

        initAds();

        app = MyApplication.getInstance();
        // Frames left from an earlier session are dropped before the renderer starts, so the play
        // bar's secondary progress starts at 0.
        MyApplication.pendingImages.clear();
        MyApplication.refreshRequired = false;

        // Starts the renderer with the selected theme; advanceFrame plays whatever frames then
        // appear in pendingImages.
        final Intent newIntent = new Intent(getApplicationContext(), ImageCreatorService.class);
        newIntent.putExtra("selected_theme", app.getSelectedTheme(getApplicationContext()));
        startService(newIntent);

        // Keeps the screen on for as long as this window shows, through preview and export.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Order matters: setupDuration uses the bound views and fills images, and
        // setupClickListeners needs the bound views.
        bindViews();
        setupDuration();
        setupClickListeners();

        for(int i=0;i<images.size();i++){

        }

    }

    private void bindViews() {

        backButton = findViewById(R.id.icBack);
        doneButton = findViewById(R.id.icDone);

        loaderLayout = findViewById(R.id.flLoader);
        previewImageView  = findViewById(R.id.previewImageView1);
        frameImageView = findViewById(R.id.ivFrame);
        playTimeSeekBar = findViewById(R.id.sbPlayTime);
        endTimeText = findViewById(R.id.tvEndTime);
        currentTimeText = findViewById(R.id.tvTime);
        playPauseView = findViewById(R.id.ivPlayPause);
        animationList = findViewById(R.id.rvAnimation);
        themeList = findViewById(R.id.rvTheme);
        durationSeekBar = findViewById(R.id.durSeekBar);
        animPanel = findViewById(R.id.llAnimation);
        themePanel = findViewById(R.id.llTheme);
        durationPanel = findViewById(R.id.llDuration);
        musicPanel = findViewById(R.id.llMusic);
        editPanel = findViewById(R.id.llEdit);
        subAnimPanel = findViewById(R.id.llSubAnimation);
        subThemePanel = findViewById(R.id.llSubTheme);
        subDurationPanel = findViewById(R.id.llSubDuration);
        subMusicPanel = findViewById(R.id.llSubMusic);
        subEditPanel = findViewById(R.id.llSubEdit);
        animIcon = findViewById(R.id.imganim);
        themeIcon = findViewById(R.id.imgtheme);
        durationIcon = findViewById(R.id.imgdur);
        musicIcon = findViewById(R.id.imgmusic);
        editIcon = findViewById(R.id.imgedit);
        animLabel = findViewById(R.id.textAnim);
        themeLabel = findViewById(R.id.textTheme);
        durationLabel = findViewById(R.id.textDur);
        musicLabel = findViewById(R.id.textMusic);
        editLabel = findViewById(R.id.textEdit);
        animIndicator = findViewById(R.id.viewAnim1);
        themeIndicator = findViewById(R.id.viewTheme1);
        durationIndicator = findViewById(R.id.viewDur1);
        musicIndicator = findViewById(R.id.viewMusic1);
        editIndicator = findViewById(R.id.viewEdit1);
        addMusicLayout = findViewById(R.id.llAddMusic);
        songNameText = findViewById(R.id.txtSongName);
        addAnotherIcon = findViewById(R.id.ivAddAnother);
        deleteIcon = findViewById(R.id.ivDelete);

        clipEditButton = findViewById(R.id.llClipEdit);
        clipEditButton.setOnClickListener(this);

        filterButton = findViewById(R.id.llFilter);
        filterButton.setOnClickListener(this);
        stickerButton = findViewById(R.id.llSticker);
        stickerButton.setOnClickListener(this);
        drawButton = findViewById(R.id.llDraw);
        drawButton.setOnClickListener(this);
        textButton = findViewById(R.id.llText);
        textButton.setOnClickListener(this);
        addImageButton = findViewById(R.id.llAddImage);
        addImageButton.setOnClickListener(this);

        // The animation tab starts selected, with its sub panel open.
        resetTabColors();
        animLabel.setTextColor(getResources().getColor(R.color.colorAccent));
        animIndicator.setVisibility(View.VISIBLE);
        animIcon.setColorFilter(getResources().getColor(R.color.colorAccent));
        hideSubPanels();
        subAnimPanel.setVisibility(View.VISIBLE);

    }

    private void resetTabColors() {

        animIcon.setColorFilter(getResources().getColor(R.color.white));
        themeIcon.setColorFilter(getResources().getColor(R.color.white));
        durationIcon.setColorFilter(getResources().getColor(R.color.white));
        musicIcon.setColorFilter(getResources().getColor(R.color.white));
        editIcon.setColorFilter(getResources().getColor(R.color.white));
        animLabel.setTextColor(getResources().getColor(R.color.white));
        themeLabel.setTextColor(getResources().getColor(R.color.white));
        durationLabel.setTextColor(getResources().getColor(R.color.white));
        musicLabel.setTextColor(getResources().getColor(R.color.white));
        editLabel.setTextColor(getResources().getColor(R.color.white));
        animIndicator.setVisibility(View.GONE);
        themeIndicator.setVisibility(View.GONE);
        durationIndicator.setVisibility(View.GONE);
        musicIndicator.setVisibility(View.GONE);
        editIndicator.setVisibility(View.GONE);
    }

    private void hideSubPanels() {
        subAnimPanel.setVisibility(View.GONE);
        subThemePanel.setVisibility(View.GONE);
        subDurationPanel.setVisibility(View.GONE);
        subMusicPanel.setVisibility(View.GONE);
        subEditPanel.setVisibility(View.GONE);
    }

    private ImageView removeButton;
    private ImageView       plusButton;
    private EditText        secondsInput;
    private TextView        okText;
    /**
     * Seconds shown per image. It scales the tick delay, the time labels and the music seek. The
     * 2.0 start value is replaced by the stored duration in setupDuration.
     */
    private float           speed = 2.0f;
    /**
     * Reads the stored duration and the selected images, sizes the play bar, builds the lists,
     * shows the first image, prepares the music and wires the duration bar. The bar has 30 ticks
     * per gap between images: 5 images give a max of 120, and at speed 2.0 the end label reads (5
     * - 1) * 2.0 = 8 s, shown as 00:08. An empty selection makes get(0) throw, so at least one
     * image must be selected.
     */
    private void setupDuration() {

        speed = this.app.getDuration();

        this.inflater = LayoutInflater.from(this);
        this.requestManager = Glide.with(this);
        this.app = MyApplication.getInstance();

        this.images = this.app.getSelectedImages();

        this.playTimeSeekBar.setMax((this.images.size() - 1) * 30);

        int totalDuration = (int) ((this.images.size() - 1) * speed);
        this.endTimeText.setText(String.format("%02d:%02d", totalDuration / 60, totalDuration % 60));

        setupRecyclers();


        // Shows the first selected image at once, before any frame is ready in pendingImages.
        this.requestManager.load(this.app.getSelectedImages().get(0).imagePath).into(previewImageView);

        prepareTempMusic();

        // With no song picked, prepareTempMusic resumes playback itself once the temp track is
        // ready, so this may resume a second time; resume() keeps a single tick loop.
        this.playbackTask.resume();
        // The bar is set before its listener is attached, so this neither opens the dialog nor
        // resumes playback.
        durationSeekBar.setProgress((int) speed);
        durationSeekBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(DiscreteSeekBar discreteSeekBar, int progress, boolean fromUser) {

              // Kept so the else branch can apply it as the new duration.
              VideoPreviewActivity.this.pendingSpeed = progress;

                // Position 6 does not apply a duration directly: it opens a dialog for a typed
                // value, and playback stays paused until OK is accepted.
                if(progress==6) {

                    VideoPreviewActivity.this.playbackTask.pause();

                    final Dialog dialog = new Dialog(VideoPreviewActivity.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.max_duration_dialog);
                    removeButton = dialog.findViewById(R.id.icRemove);

                    removeButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg) {
                            // Minus and plus step the typed value by one with no bounds; the 1 to
                            // 10 range is checked only on OK. A field holding no number counts as
                            // 0, so minus then gives -1.
                            secondsValue=typedSeconds();
                            secondsValue-=1;
                            secondsInput.setText(String.valueOf(secondsValue));

                        }
                    });

                    plusButton = dialog.findViewById(R.id.icPlus);

                    plusButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg) {


                            secondsValue=typedSeconds();
                            secondsValue+=1;
                            secondsInput.setText(String.valueOf(secondsValue));

                        }
                    });

                    secondsInput = dialog.findViewById(R.id.edSecond);

                    // The dialog opens at 6 seconds, matching the bar position that opened it.
                    secondsInput.setText("6");

                    okText = dialog.findViewById(R.id.txtOk);


                    okText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            secondsInput.getText().toString();

                            // Accepts 1 to 10 inclusive. For example, 8 sets speed to 8.0, saves
                            // it and resumes, while 0 or 11 only shows the toast and keeps the
                            // dialog open.
                            if(typedSeconds() <=10 && typedSeconds() >=1){

                                speed = typedSeconds();

                                app.setDuration(speed);
                                android.util.Log.i("jj", "onClick: "+app.getDuration());
                                playbackTask.resume();

                                // Only values under 6 move the bar back; values from 6 to 10 leave
                                // it at 6.
                                if(speed<6)
                                    durationSeekBar.setProgress((int)speed);

                                dialog.dismiss();
                            }
                            else {

                                Toast.makeText(VideoPreviewActivity.this,"Duration must be less than or equals to 10 second and more than or equals to 1 second!",Toast.LENGTH_SHORT).show();
                            }

                        }
                    });

                    dialog.show();
                    WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                    Window window = dialog.getWindow();
                    lp.copyFrom(window.getAttributes());
                    // This makes the dialog take up the full width
                    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                    window.setAttributes(lp);
                }
                else {

                    // Any other position is applied at once as seconds per image and saved. resume
                    // restarts the tick loop so the new delay takes effect; at 3 the next tick
                    // comes after 150 ms.
                    speed = VideoPreviewActivity.this.pendingSpeed;
                    app.setDuration(speed);
                    playbackTask.resume();
                }


            }

            @Override
            public void onStartTrackingTouch(DiscreteSeekBar discreteSeekBar) {

            }

            @Override
            public void onStopTrackingTouch(DiscreteSeekBar discreteSeekBar) {

            }
        });

    }

    /**
     * Scratch value for the dialog's minus and plus buttons.
     */
    float secondsValue;
    /**
     * Both lists scroll horizontally in a single row. loadFrames must run before the ThemeAdapter
     * is built, because the adapter receives the frames list.
     */
    private void setupRecyclers() {

        this.animationAdapter = new AnimationAdapter(this);

        this.animationList.setLayoutManager(new GridLayoutManager(this,1,GridLayoutManager.HORIZONTAL,false));
        this.animationList.setItemAnimator(new DefaultItemAnimator());
        this.animationList.setAdapter(this.animationAdapter);

        this.themeList.setLayoutManager(new GridLayoutManager(this,1,GridLayoutManager.HORIZONTAL,false));
        this.themeList.setItemAnimator(new DefaultItemAnimator());

        loadFrames();

        this.themeAdapter = new ThemeAdapter(this, this.frames, this);
        this.themeList.setAdapter(this.themeAdapter);

    }

    /**
     * Marks the chosen overlay in the adapter and draws it over the preview. Index 0 is the none
     * entry from loadFrames, so it clears the overlay instead of loading an image.
     */
    @Override
    public void onThemeSelected(int aIndex) {
        this.themeAdapter.setSelectedPosition(aIndex);
        this.themeAdapter.refresh();

        if (aIndex == 0) {
            this.frameImageView.setImageResource(0);
            return;
        }
        this.frameImageView.setImageResource(this.frames.get(aIndex).getImageRes());
    }

    /**
     * Overlay choices for the theme list: entry 0 means no overlay, and entries 1 to 14 pass the
     * same drawable as both constructor arguments.
     */
    private ArrayList<AnimationItem> frames;

    private void loadFrames() {

        this.frames = new ArrayList();
        this.frames.add(new AnimationItem(R.drawable.ic_none, -1));
        this.frames.add(new AnimationItem(R.drawable.gif1, R.drawable.gif1));
        this.frames.add(new AnimationItem(R.drawable.gif2, R.drawable.gif2));
        this.frames.add(new AnimationItem(R.drawable.gif3, R.drawable.gif3));
        this.frames.add(new AnimationItem(R.drawable.gif4, R.drawable.gif4));
        this.frames.add(new AnimationItem(R.drawable.gif5, R.drawable.gif5));
        this.frames.add(new AnimationItem(R.drawable.gif6, R.drawable.gif6));
        this.frames.add(new AnimationItem(R.drawable.gif7, R.drawable.gif7));
        this.frames.add(new AnimationItem(R.drawable.gif9, R.drawable.gif9));
        this.frames.add(new AnimationItem(R.drawable.gif10, R.drawable.gif10));
        this.frames.add(new AnimationItem(R.drawable.gif11, R.drawable.gif11));
        this.frames.add(new AnimationItem(R.drawable.gif12, R.drawable.gif12));
        this.frames.add(new AnimationItem(R.drawable.gif13, R.drawable.gif13));
        this.frames.add(new AnimationItem(R.drawable.gif14, R.drawable.gif14));
        this.frames.add(new AnimationItem(R.drawable.gif15, R.drawable.gif15));

    }


    /**
     * Sends the back, done, preview-area, music and tab clicks to onClick, and the play bar to
     * this activity's seek bar callbacks; the edit buttons were wired in bindViews.
     */
    private void setupClickListeners() {

        this.backButton.setOnClickListener(this);
        this.doneButton.setOnClickListener(this);
        findViewById(R.id.video_clicker).setOnClickListener(this);
        this.playTimeSeekBar.setOnSeekBarChangeListener(this);
        addMusicLayout.setOnClickListener(this);
        addAnotherIcon.setOnClickListener(this);
        deleteIcon.setOnClickListener(this);
        animPanel.setOnClickListener(this);
        themePanel.setOnClickListener(this);
        durationPanel.setOnClickListener(this);
        musicPanel.setOnClickListener(this);
        editPanel.setOnClickListener(this);
    }

    private Float[] speedOptions = new Float[]{Float.valueOf(1.0f), Float.valueOf(1.5f), Float.valueOf(2.0f), Float.valueOf(2.5f), Float.valueOf(3.0f), Float.valueOf(3.5f), Float.valueOf(4.0f)};
    /**
     * One preview tick. At the end of the bar it rewinds to 0 and calls restart, which pauses, so
     * the preview waits at the start until resumed. Otherwise it shows the frame at
     * progressPosition only if that frame is already in pendingImages. The secondary progress is
     * the count of frames there, so with 40 frames and the bar at 40 the tick does nothing and
     * playback waits.
     */
    private synchronized void advanceFrame() {

        try {
            if (this.progressPosition >= this.playTimeSeekBar.getMax()) {
                this.progressPosition = 0;
                this.playbackTask.restart();
                return;
            }

            // The first tick past 0 hides the loader and starts the music, which startMusic would
            // not do while the loader showed.
            if (this.progressPosition > 0 && this.loaderLayout.getVisibility() == View.VISIBLE) {
                this.loaderLayout.setVisibility(View.GONE);
                if (this.mediaPlayer != null && !this.mediaPlayer.isPlaying()) {
                    this.mediaPlayer.start();
                }
            }

            this.playTimeSeekBar.setSecondaryProgress(MyApplication.pendingImages.size());
            if (this.playTimeSeekBar.getProgress() < this.playTimeSeekBar.getSecondaryProgress()) {
                // The modulo keeps the index inside pendingImages; the check above means the list
                // is not empty here, so there is no division by zero.
                this.progressPosition %= MyApplication.pendingImages.size();

                // A signature built from the current time gives each load a new cache key, so
                // Glide does not reuse a bitmap stored under an earlier key for the same path.
                this.requestManager.load(MyApplication.pendingImages.get(this.progressPosition)).asBitmap().signature(new MediaStoreSignature("image/*", System.currentTimeMillis(), 0)).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                        VideoPreviewActivity.this.previewImageView.setImageBitmap(bitmap);
                    }
                });
                this.progressPosition++;
                // While the user drags the bar, the tick leaves the thumb where the finger put it.
                if (!this.tracking) {
                    this.playTimeSeekBar.setProgress(this.progressPosition);
                }
                // Elapsed time is ticks / 30 * speed: at position 45 and speed 2.0 that is 3 s,
                // shown as 00:03.
                int totalDuration = (int) ((this.progressPosition / 30.0f) * speed);
                this.currentTimeText.setText(String.format("%02d:%02d", totalDuration / 60, totalDuration % 60));
                int endDuration = (int) ((this.images.size() - 1) * speed);
                this.endTimeText.setText(String.format("%02d:%02d", endDuration / 60, endDuration % 60));
            }
        } catch (Exception e) {
            // An exception in the tick is swallowed and a fresh request manager is fetched;
            // PreviewPlayer still posts the next tick.
            this.requestManager = Glide.with(this);
        }

    }
    /**
     * Last value reported by the duration bar.
     */
    float pendingSpeed;

    /**
     * One switch for every click target registered with this activity. The clip, filter, sticker,
     * drawing and text editors all return under request code 105. Clip and sticker editing, image
     * selection and song editing also try to show an interstitial.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.icBack:
                finish();
                break;
            case R.id.llClipEdit:
                startActivityForResult(new Intent(this, ClipEditActivity.class), 105);

                showInterstitialForOther();
                break;
            case R.id.llFilter:
                startActivityForResult(new Intent(this, FilterImageActivity.class), 105);
                break;
            case R.id.llSticker:

                startActivityForResult(new Intent(this, StickerImageActivity.class), 105);

                showInterstitialForOther();
                break;
            case R.id.llDraw:
                startActivityForResult(new Intent(this, DrawImageActivity.class), 105);
                break;
            case R.id.llText:
                startActivityForResult(new Intent(this, TextActivity.class), 105);
                break;
            case R.id.llAddImage:
                // Saves a copy of the current images in selectedImages before image selection
                // opens, so imagesChanged can compare old and new lists when the result comes
                // back. refreshRequired and previewOpen are MyApplication flags that
                // onActivityResult and imagesChanged later clear or set again.
                this.loaderLayout.setVisibility(View.GONE);
                MyApplication.refreshRequired = true;
                this.app.previewOpen = true;
                this.selectedImages.clear();
                this.selectedImages.addAll(this.images);
                Intent intent = new Intent(this, ImageSelectionActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                intent.putExtra("extra_from_preview", true);
                intent.putExtra("Size", this.selectedImages.size());
                startActivityForResult(intent, imageRequest);

                showInterstitialForSongEdit();
                break;
            case R.id.icDone:
                startExport();
                break;
            case R.id.ivAddAnother:
            case R.id.llAddMusic:
                // Both music buttons hide the loader and open the song editor.
                this.loaderLayout.setVisibility(View.GONE);
                openSongEditor();
                break;
            case R.id.ivDelete:
                // Deleting the song pauses the preview, restores the hint label, hides these two
                // icons and falls back to the bundled track in MyApplication.musicTrack.
                this.playbackTask.pause();

                songNameText.setText("");
                songNameText.setText(getResources().getString(R.string.tap_to_music));
                addAnotherIcon.setVisibility(View.GONE);
                deleteIcon.setVisibility(View.GONE);

                // Off the main thread, the raw track is copied to temp.mp3 in the music folder. A
                // throwaway MediaPlayer is then prepared on the copy so its listener can record
                // the length, and the copy becomes the selected song named temp. Any failure is
                // swallowed, and prepareMusic still runs on the UI thread with whatever song is
                // then selected.
                new Thread() {
                    @Override
                    public void run() {
                        MusicTrack mt = MyApplication.musicTrack;
                        try {
                            AppDirs.musicDir.mkdirs();
                            File out = new File(AppDirs.musicDir, "temp.mp3");
                            // An old copy is removed first so the new track fully replaces it.
                            if (out.exists()) {
                                AppDirs.deleteFile(out);
                            }

                            InputStream input = getResources().openRawResource(mt.getRawResId());
                            FileOutputStream output = new FileOutputStream(out);
                            byte[] buffer = new byte[1024];
                            while (true) {
                                int length = input.read(buffer);
                                // read returns -1 at the end of the stream, which ends the copy;
                                // each write is at most the 1024 bytes just read.
                                if (length <= 0) {
                                    break;
                                }
                                output.write(buffer, 0, length);
                            }
                            input.close();
                            output.close();
                            MediaPlayer mp = new MediaPlayer();
                            mp.setDataSource(out.getAbsolutePath());
                            mp.setAudioStreamType(AudioManager.STREAM_MUSIC);

                            final SongInfo songInfo = new SongInfo();
                            songInfo.path = out.getAbsolutePath();
                            mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                @Override
                                public void onPrepared(MediaPlayer mp) {
                                    songInfo.duration = mp.getDuration();
                                    mp.stop();
                                    mp.release();
                                }
                            });
                            mp.prepare();
                            songInfo.name = "temp";
                            app.setSelectedSong(songInfo);
                        } catch (Exception e) {
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                prepareMusic();
                            }
                        });
                    }
                }.start();
                break;
            // Each tab handler first whitens all tabs, then colors its own label, icon and
            // indicator with the accent. It switches sub panels only when its own is not already
            // visible, so a second tap leaves the panel as it is.
            case R.id.llAnimation:
                resetTabColors();
                animLabel.setTextColor(getResources().getColor(R.color.colorAccent));
                animIndicator.setVisibility(View.VISIBLE);
                animIcon.setColorFilter(getResources().getColor(R.color.colorAccent));

                if (subAnimPanel.getVisibility() != View.VISIBLE) {
                    hideSubPanels();
                    subAnimPanel.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.llTheme:
                resetTabColors();
                themeLabel.setTextColor(getResources().getColor(R.color.colorAccent));
                themeIcon.setColorFilter(getResources().getColor(R.color.colorAccent));
                themeIndicator.setVisibility(View.VISIBLE);

                if (subThemePanel.getVisibility() != View.VISIBLE) {
                    hideSubPanels();
                    subThemePanel.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.llDuration:
                resetTabColors();
                durationLabel.setTextColor(getResources().getColor(R.color.colorAccent));
                durationIndicator.setVisibility(View.VISIBLE);
                durationIcon.setColorFilter(getResources().getColor(R.color.colorAccent));
                if (subDurationPanel.getVisibility() != View.VISIBLE) {
                    hideSubPanels();
                    subDurationPanel.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.llMusic:
                resetTabColors();
                musicLabel.setTextColor(getResources().getColor(R.color.colorAccent));
                musicIndicator.setVisibility(View.VISIBLE);
                musicIcon.setColorFilter(getResources().getColor(R.color.colorAccent));
                if (subMusicPanel.getVisibility() != View.VISIBLE) {
                    hideSubPanels();
                    subMusicPanel.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.llEdit:
                resetTabColors();
                editLabel.setTextColor(getResources().getColor(R.color.colorAccent));
                editIndicator.setVisibility(View.VISIBLE);
                editIcon.setColorFilter(getResources().getColor(R.color.colorAccent));
                if (subEditPanel.getVisibility() != View.VISIBLE) {
                    hideSubPanels();
                    subEditPanel.setVisibility(View.VISIBLE);
                }
                break;
            // Tapping the preview toggles between playing and paused.
            case R.id.video_clicker:
                if (this.playbackTask.isPaused()) {
                    this.playbackTask.resume();
                    return;
                } else {
                    this.playbackTask.pause();
                    return;
                }
            default:
                return;
        }
    }

    /**
     * The result comes back under songEditRequest, where the title and the player are refreshed.
     */
    private void openSongEditor() {
        startActivityForResult(new Intent(this, SongEditActivity.class), songEditRequest);

        showInterstitialForSongEdit();
    }

    /**
     * Stops the tick loop and pauses the music whenever the activity leaves the foreground;
     * onResume does not resume it, so the user taps the preview to continue.
     */
    @Override
    public void onPause() {
        super.onPause();
        this.playbackTask.pause();
    }

    /**
     * Dismisses the export dialog so its window is not leaked, and frees the player's native
     * resources.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.exportDialog != null && this.exportDialog.isShowing()) {
            this.exportDialog.dismiss();
        }
        if (this.mediaPlayer != null) {
            this.mediaPlayer.release();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_selection, menu);
        menu.removeItem(R.id.menu_clear);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Home acts like the back key, and done starts the export.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.menu_done:
                startExport();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Stops the music and removes any queued tick so the preview halts, then starts
     * CreateVideoService. It shows a full-screen translucent dialog that neither back nor outside
     * taps can close; only its cancel text ends the export early. Progress reaches the dialog
     * through the listener registered in onResume.
     */
    private void startExport() {
        if (this.mediaPlayer != null && this.mediaPlayer.isPlaying()) {
            this.mediaPlayer.stop();
        }
        this.handler.removeCallbacks(this.playbackTask);

        Intent intent = new Intent(this, CreateVideoService.class);
        startService(intent);

        this.exportDialog = new Dialog(this, android.R.style.Theme_Translucent);
        this.exportDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.exportDialog.setCancelable(false);
        this.exportDialog.setCanceledOnTouchOutside(false);
        this.exportDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.exportDialog.setContentView(R.layout.custom_dialog);
        this.waveLoadingView = this.exportDialog.findViewById(R.id.animation11);
        this.downloadView = this.exportDialog.findViewById(R.id.freshDownloadView1);
        this.progressLoader = this.exportDialog.findViewById(R.id.circularProgress);
        this.progressLoader.setWaveColor(getResources().getColor(R.color.blue));
        this.progressText = this.exportDialog.findViewById(R.id.tvProgress);
        this.cancelText = this.exportDialog.findViewById(R.id.tvCancel);

        this.cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                VideoPreviewActivity.this.stopService(new Intent(VideoPreviewActivity.this.getApplicationContext(), CreateVideoService.class));
                // Cancel stops the service, sends signal 15 (SIGTERM) to the process id the
                // service recorded, and closes the dialog.
                android.os.Process.sendSignal(CreateVideoService.processId, 15);
                VideoPreviewActivity.this.waveLoadingView.clearAnimation();
                VideoPreviewActivity.this.exportDialog.dismiss();
            }
        });

        this.shimmerLayout = this.exportDialog.findViewById(R.id.shimmer_view_container);

        this.exportDialog.show();
        this.waveLoadingView.startAnimation();

    }

    /**
     * Restarts the dialog animation if an export is under way, and registers the listener that
     * MyApplication calls with export progress. onStop removes it, so updates sent while this
     * activity is stopped do not reach it.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (this.exportDialog != null && this.exportDialog.isShowing()) {
            this.waveLoadingView.startAnimation();
        }
        this.app.setProgressListener(new ProgressListener() {
            @Override
            public void onProgress(final float progress) {

                // progressLoader is set only once startExport has built the dialog, so progress
                // before that is ignored.
                if (VideoPreviewActivity.this.progressLoader != null) {
                    VideoPreviewActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Maps service progress 0 to 100 onto 25 to 100 percent: 0 gives 25,
                            // 50 gives 62 (62.5 cut to an int) and 100 gives 100.
                            int percent = (int) (25.0f + ((progress * 75.0f)/ 100.0f));

                            VideoPreviewActivity.this.progressText.setText(String.format("Creating Video %02d%%", percent));
                            VideoPreviewActivity.this.downloadView.updateProgress(percent);

                            android.util.Log.i("jj", "run: "+percent);
                        }
                    });
                }
            }

            @Override
            public void onFinish(String outputPath) {
                // The finished path is kept and the player screen opened with it.
                VideoPreviewActivity.this.outputPath = outputPath;
                android.util.Log.i("jj", "onProgressFinish: "+outputPath);
                VideoPreviewActivity.this.openPlayer();
            }
        });
    }

    /**
     * Passes the exported path as Intent.EXTRA_TEXT and clears any activities above
     * VideoPlayActivity if it is already in the task. The result code 112 has no case in
     * onActivityResult.
     */
    private void openPlayer() {
        Intent intent = new Intent(this, VideoPlayActivity.class);
        intent.putExtra("android.intent.extra.TEXT", this.outputPath);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivityForResult(intent, 112);

        showInterstitialForSongEdit();
    }

    /**
     * Halts the dialog animation and unregisters the progress listener while the activity is
     * hidden.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (this.exportDialog != null && this.exportDialog.isShowing()) {
            this.waveLoadingView.clearAnimation();
        }
        android.util.Log.i("jj", "onStop: vp");
        this.app.setProgressListener(null);

        MyApplication.isServiceRunning(this, CreateVideoService.class);

    }

    /**
     * Copy of the image list taken just before image selection opens, which imagesChanged compares
     * with the new selection.
     */
    ArrayList<StickerItem> selectedImages = new ArrayList<>();

    /**
     * previewOpen is cleared for every result, but only RESULT_OK changes the preview; a cancelled
     * editor leaves it as it was.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        this.app.previewOpen = false;
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // A picked song sets songPicked, so prepareTempMusic no longer substitutes the
                // bundled track. The preview then rewinds and the new song loads.
                case songEditRequest:
                    MyApplication.songPicked =true;
                    this.progressPosition = 0;
                    songNameText.setText("");
                    songNameText.setText(this.app.getSelectedSong().title);
                    addAnotherIcon.setVisibility(View.VISIBLE);
                    deleteIcon.setVisibility(View.VISIBLE);
                    prepareMusic();
                    return;
                case imageRequest:
                    // If old images were replaced or removed, the running renderer is stopped and
                    // the preview rewinds. After 1 s a new ImageCreatorService starts, with
                    // pendingImages cleared and maxImages raised to Integer.MAX_VALUE.
                    if (this.imagesChanged()) {
                        stopService(new Intent(this.getApplicationContext(), ImageCreatorService.class));
                        this.playbackTask.restart();

                        playTimeSeekBar.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                MyApplication.refreshRequired = false;
                                MyApplication.pendingImages.clear();
                                MyApplication.maxImages = Integer.MAX_VALUE;
                                final Intent newIntent = new Intent(VideoPreviewActivity.this.getApplicationContext(), ImageCreatorService.class);
                                newIntent.putExtra("selected_theme", app.getSelectedTheme(VideoPreviewActivity.this.getApplicationContext()));
                                startService(newIntent);
                            }
                        }, 1000);

                        int totalDuration = (int) ((this.images.size() - 1) * speed);

                        this.images = this.app.getSelectedImages();

                        this.playTimeSeekBar.setMax((this.app.getSelectedImages().size() - 1) * 30);
                        this.endTimeText.setText(String.format("%02d:%02d", totalDuration / 60, totalDuration % 60));
                        return;
                    } else if (ImageCreatorService.isRunning || !MyApplication.isServiceRunning(this.getApplicationContext(), ImageCreatorService.class)) {

                        MyApplication.refreshRequired = false;
                        MyApplication.pendingImages.clear();
                        MyApplication.maxImages = Integer.MAX_VALUE;
                        final Intent newIntent = new Intent(VideoPreviewActivity.this.getApplicationContext(), ImageCreatorService.class);
                        newIntent.putExtra("selected_theme", app.getSelectedTheme(VideoPreviewActivity.this.getApplicationContext()));
                        startService(newIntent);

                        this.progressPosition = 0;
                        this.playTimeSeekBar.setProgress(this.progressPosition);
                    }

                    int totalDuration = (int) ((this.images.size() - 1) * speed);

                    this.images = this.app.getSelectedImages();

                    // The bar length follows the new selection: 6 images give a max of 150.
                    this.playTimeSeekBar.setMax((this.app.getSelectedImages().size() - 1) * 30);
                    this.endTimeText.setText(String.format("%02d:%02d", totalDuration / 60, totalDuration % 60));
                    return;
                // A reload rewinds the preview and restarts the renderer under the same condition
                // as above, then refreshes the image list, bar length and end time. With 4 images
                // at speed 2.5 the end label reads 00:07, from 3 * 2.5 = 7.5 cut to 7.
                case reloadRequest:
                    this.playbackTask.restart();
                    if (ImageCreatorService.isRunning || !MyApplication.isServiceRunning(this.app, ImageCreatorService.class)) {
                        MyApplication.refreshRequired = false;
                        MyApplication.pendingImages.clear();
                        MyApplication.maxImages = Integer.MAX_VALUE;
                        final Intent newIntent = new Intent(VideoPreviewActivity.this.getApplicationContext(), ImageCreatorService.class);
                        newIntent.putExtra("selected_theme", app.getSelectedTheme(VideoPreviewActivity.this.getApplicationContext()));
                        startService(newIntent);
                    }
                    this.progressPosition = 0;
                    this.playTimeSeekBar.setProgress(this.progressPosition);

                    this.images = this.app.getSelectedImages();

                    int  total = (int) ((this.images.size() - 1) * speed);
                    this.playTimeSeekBar.setMax((this.app.getSelectedImages().size() - 1) * 30);
                    this.endTimeText.setText(String.format("%02d:%02d", total / 60, total % 60));
                    return;
                // Results from the clip, filter, sticker, drawing and text editors are handled the
                // same way as a reload.
                case 105:
                    this.playbackTask.restart();
                    if (ImageCreatorService.isRunning || !MyApplication.isServiceRunning(this.getApplicationContext(), ImageCreatorService.class)) {
                        MyApplication.refreshRequired = false;
                        MyApplication.pendingImages.clear();
                        MyApplication.maxImages = Integer.MAX_VALUE;
                        final Intent newIntent = new Intent(this.getApplicationContext(), ImageCreatorService.class);
                        newIntent.putExtra("selected_theme", app.getSelectedTheme(this.getApplicationContext()));
                        startService(newIntent);
                    }
                    this.progressPosition = 0;
                    this.playTimeSeekBar.setProgress(this.progressPosition);

                    this.images = this.app.getSelectedImages();

                    int total3 = (int) ((this.images.size() - 1) * speed);
                    this.playTimeSeekBar.setMax((this.app.getSelectedImages().size() - 1) * 30);
                    this.endTimeText.setText(String.format("%02d:%02d", total3 / 60, total3 % 60));
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Returns true, and sets refreshRequired, when the earlier list had more images or one of its
     * positions now holds a different path; images added after the old ones do not count. For
     * example, old [a, b] against new [a, b, c] is unchanged, while old [a, b] against new [a, c]
     * is changed. The size check first keeps the index loop inside the new list.
     */
    private boolean imagesChanged() {

        if (this.selectedImages.size() > this.app.getSelectedImages().size()) {
            MyApplication.refreshRequired = true;
            return true;
        }

        for (int index = 0; index < this.selectedImages.size(); index++) {

            if (!this.selectedImages.get(index).imagePath.equals(this.app.getSelectedImages().get(index).imagePath)) {
                MyApplication.refreshRequired = true;
                return true;
            }
        }

        return false;
    }

    /**
     * Current tick index on the play bar, from 0 to its max; advanceFrame, the seek bar callback
     * and every rewind write it.
     */
    int progressPosition = 0;
    /**
     * True while a finger is on the play bar.
     */
    boolean tracking = false;

    /**
     * Every progress change, including those set in code, moves progressPosition. During a drag
     * the thumb is held at or below the secondary progress, the frame there is drawn at once, and
     * the music seeks to match.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        this.progressPosition = progress;
        if (this.tracking) {
            seekBar.setProgress(Math.min(progress, seekBar.getSecondaryProgress()));
            advanceFrame();
            seekPlayer();
        }
    }

    /** The seconds typed in the duration dialog; a field that holds no number counts as 0. */
    private float typedSeconds() {
        try {
            return Float.parseFloat(secondsInput.getText().toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Converts the tick to milliseconds and wraps it by the song length. Position 45 at speed 2.0
     * is 3000 ms, which becomes 500 ms in a 2500 ms song. A player in the wrong state only logs
     * the IllegalStateException.
     */
    private void seekPlayer() {
        if (this.mediaPlayer != null) {
            try {
                this.mediaPlayer.seekTo(((int) (((this.progressPosition / 30.0f) * speed) * 1000.0f)) % this.mediaPlayer.getDuration());
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        this.tracking = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        this.tracking = false;
    }

    /**
     * Created along with the activity on the main thread, so every tick runs on the main thread.
     */
    private Handler handler = new Handler();

    /**
     * Discards the frames and starts the preview from scratch. It empties pendingImages, stops and
     * rewinds the clock, clears Glide's memory cache here and its disk cache on a background
     * thread, since Glide does not allow the disk clear on the main thread. It then cleans
     * AppDirs, shows the loader again and reloads the temp music.
     */
    public void reset() {

        MyApplication.refreshRequired = false;
        MyApplication.pendingImages.clear();

        this.handler.removeCallbacks(this.playbackTask);

        this.playbackTask.restart();
        Glide.get(this).clearMemory();
        new Thread() {
            @Override
            public void run() {
                Glide.get(VideoPreviewActivity.this.getApplicationContext()).clearDiskCache();
            }
        }.start();
        AppDirs.cleanup();
        this.requestManager = Glide.with(this);
        this.loaderLayout.setVisibility(View.VISIBLE);
        prepareTempMusic();
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }

    /**
     * Without a picked song, it copies the bundled track to temp.mp3 on a new thread and stores it
     * as the selected song, then builds the player and resumes back on the UI thread. With a song
     * already picked it only resumes. Errors during the copy are swallowed, and the resume still
     * happens.
     */
    public void prepareTempMusic() {

        if (!MyApplication.songPicked) {

            new Thread() {
                @Override
                public void run() {
                    MusicTrack mt = MyApplication.musicTrack;
                    try {
                        AppDirs.musicDir.mkdirs();
                        File out = new File(AppDirs.musicDir, "temp.mp3");
                        if (out.exists()) {
                            AppDirs.deleteFile(out);
                        }

                        InputStream input = getResources().openRawResource(mt.getRawResId());
                        FileOutputStream output = new FileOutputStream(out);
                        byte[] buffer = new byte[1024];
                        while (true) {
                            int length = input.read(buffer);
                            if (length <= 0) {
                                // At the end of the stream both streams are closed before a player
                                // opens the file, so the player reads the finished copy.
                                input.close();
                                output.close();

                                MediaPlayer mp = new MediaPlayer();
                                mp.setDataSource(out.getAbsolutePath());
                                mp.setAudioStreamType(AudioManager.STREAM_MUSIC);

                                final SongInfo songInfo = new SongInfo();
                                songInfo.path = out.getAbsolutePath();
                                mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                    @Override
                                    public void onPrepared(MediaPlayer mp) {
                                        songInfo.duration = mp.getDuration();
                                        mp.stop();
                                        mp.release();
                                    }
                                });
                                mp.prepare();
                                songInfo.name = "temp";
                                app.setSelectedSong(songInfo);


                                break;
                            }
                            output.write(buffer, 0, length);
                        }

                    } catch (Exception e) {
                    }

                    VideoPreviewActivity.this.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {

                            VideoPreviewActivity.this.prepareMusic();
                            playbackTask.resume();
                        }
                    });
                }
            }.start();
        } else {
            playbackTask.resume();
        }


    }

    /**
     * The preview clock. Each run advances one frame and posts itself again after speed * 50 ms
     * unless paused. pause only sets the flag, so a tick already queued still runs once before the
     * loop stops.
     */
    class PreviewPlayer implements Runnable {
        ArrayList<StickerItem> frameList = new ArrayList();
        boolean paused = false;

        @Override
        public void run() {

            VideoPreviewActivity.this.advanceFrame();
            if (!this.paused) {
                VideoPreviewActivity.this.handler.postDelayed(VideoPreviewActivity.this.playbackTask, Math.round(speed * 50.0f));
            }
        }

        public boolean isPaused() {
            return this.paused;
        }

        /**
         * Clears the pause flag, starts the music if the loader is gone, restarts the tick loop
         * and fades the play icon out over 500 ms, hiding it at the end.
         */
        public void resume() {
            this.paused = false;
            VideoPreviewActivity.this.startMusic();
            // Delay per tick is speed * 50 ms, so speed 2.0 gives 100 ms and speed 4.0 gives 200
            // ms. A tick still queued is dropped first, so only one loop runs.
            VideoPreviewActivity.this.handler.removeCallbacks(VideoPreviewActivity.this.playbackTask);
            VideoPreviewActivity.this.handler.postDelayed(VideoPreviewActivity.this.playbackTask, Math.round(speed* 50.0f));
            AlphaAnimation anim = new AlphaAnimation(1.0f, 0.0f);
            anim.setDuration(500);
            anim.setFillAfter(true);
            anim.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                    VideoPreviewActivity.this.playPauseView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    VideoPreviewActivity.this.playPauseView.setVisibility(View.INVISIBLE);
                }
            });
            VideoPreviewActivity.this.playPauseView.startAnimation(anim);
        }

        /**
         * Sets the flag, pauses the music and fades the play icon in over 500 ms, keeping it
         * shown.
         */
        public void pause() {
            this.paused = true;
            VideoPreviewActivity.this.pauseMusic();
            AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
            anim.setDuration(500);
            anim.setFillAfter(true);
            VideoPreviewActivity.this.playPauseView.startAnimation(anim);
            anim.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                    VideoPreviewActivity.this.playPauseView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }
            });
        }

        /**
         * Pauses, rewinds to 0, stops the player and rebuilds it through prepareMusic when a song
         * is selected, so the song also starts over, then moves the thumb back. It does not resume
         * playback.
         */
        public void restart() {
            pause();

            VideoPreviewActivity.this.progressPosition = 0;
            if (VideoPreviewActivity.this.mediaPlayer != null) {
                VideoPreviewActivity.this.mediaPlayer.stop();
            }
            VideoPreviewActivity.this.prepareMusic();
            VideoPreviewActivity.this.playTimeSeekBar.setProgress(VideoPreviewActivity.this.progressPosition);
        }
    }

    /**
     * Creates and starts loading both interstitials when the activity is created, so one may be
     * ready by the first show call.
     */
    private void initAds() {

        initFbInterstitial();
        loadFbInterstitial();
        initAdMob(this);
        loadAdMobInterstitial();
    }

    /**
     * Prefers the Facebook ad when its enable flag is 1 and AdMob otherwise; used for image
     * selection, song editing and the player screen.
     */
    private void showInterstitialForSongEdit() {

        if (LauncherActivity.adSettings.getIsfbEnable() == 1) {
            showFbInterstitial();
        } else {
            showAdMobInterstitial();
        }
    }

    /**
     * The mirror choice, AdMob when its flag is 1 and Facebook otherwise; used for clip and
     * sticker editing.
     */
    private void showInterstitialForOther() {

        if (LauncherActivity.adSettings.getIsAdmobEnable() == 1) {
            showAdMobInterstitial();
        } else {
            showFbInterstitial();
        }
    }

    // facebook

    private void initFbInterstitial() {

        // An ad that is already loaded is kept rather than replaced.
        if (fbInterstitial != null && fbInterstitial.isAdLoaded()) return;

        fbInterstitial = new InterstitialAd(this, LauncherActivity.adSettings.getFbInter());
        fbInterstitial.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Each dismissal loads the next ad, so a later show call can find one ready.
                loadFbInterstitial();
            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }


            @Override
            public void onAdLoaded(Ad ad) {
                Bundle bundle = new Bundle();
                bundle.putString("adid", "" + LauncherActivity.adSettings.getFbInter());
                analytics.logEvent("FbInterLoaded", bundle);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
    }

    private void loadFbInterstitial() {

        // Loads only when no ad is loaded yet, and logs the attempt with the ad id to Firebase
        // Analytics.
        if (fbInterstitial != null && !fbInterstitial.isAdLoaded()) {
            Bundle bundle = new Bundle();
            bundle.putString("adid", "" + LauncherActivity.adSettings.getFbInter());
            analytics.logEvent("FBInterLoading", bundle);
            fbInterstitial.loadAd();
        }
    }

    private void showFbInterstitial() {

        // With no loaded ad the call does nothing, and the user simply goes on to the next screen.
        if (fbInterstitial != null && fbInterstitial.isAdLoaded()) {
            Bundle bundle = new Bundle();
            bundle.putString("adid", "" + LauncherActivity.adSettings.getFbInter());
            analytics.logEvent("FBInterShow", bundle);
            fbInterstitial.show();
        }
    }

    //admob

    private void initAdMob(Context context) {

        adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(context);
        adMobInterstitial.setAdUnitId(LauncherActivity.adSettings.getAdMobInter());
        adMobInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdClosed() {
                // After the ad closes, a fresh request is made for the next show.
                loadAdMobInterstitial();
            }

            @Override
            public void onAdLoaded() {
                Bundle bundle = new Bundle();
                bundle.putString("adid", "" + LauncherActivity.adSettings.getAdMobInter());
                analytics.logEvent("AdMobInterLoaded", bundle);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);

            }
        });
    }

    private void loadAdMobInterstitial() {

        // Requests only when no ad is loaded yet, logging the attempt with the ad id.
        if (adMobInterstitial != null && !adMobInterstitial.isLoaded()) {
            Bundle bundle = new Bundle();
            bundle.putString("adid", "" + LauncherActivity.adSettings.getAdMobInter());
            analytics.logEvent("AdMobInterLoading", bundle);
            adMobInterstitial.loadAd(new AdRequest.Builder().build());
        }
    }

    private void showAdMobInterstitial() {

        // With no loaded ad the call does nothing, so the screen opened before it still shows
        // without an ad.
        if (adMobInterstitial != null && adMobInterstitial.isLoaded()) {
            Bundle bundle = new Bundle();
            bundle.putString("adid", "" + LauncherActivity.adSettings.getAdMobInter());
            analytics.logEvent("AdMobInterShow", bundle);
            adMobInterstitial.show();
        }
    }
}

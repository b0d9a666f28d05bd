/*
 * Lets the user build an ordered photo selection for a video, from an album list, a four-column
 * album grid, a system gallery pick, and a sliding panel that shows and drag-reorders what is
 * already chosen. The selection itself lives in the shared MyApplication object: adapters change
 * it, and this activity refreshes the count label and the grids after each change. When Done is
 * pressed with at least three images, a background task walks the selection from previousSize - 1
 * onward. For each entry it decodes the image, resizes or re-encodes it, trims transparent
 * borders, writes a JPEG into a .Temporary folder and swaps the entry for that cached file. It
 * then opens the video preview (request 112) or returns RESULT_OK to the caller. Facebook and
 * AdMob interstitials are loaded at start-up, shown after the preview opens, and their load and
 * show steps are logged to Firebase Analytics.
 */
package dalrelia.moviemaker.garba.navratrimoviemaker.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import dalrelia.moviemaker.garba.navratrimoviemaker.R;
import dalrelia.moviemaker.garba.navratrimoviemaker.aa.ui.LauncherActivity;
import dalrelia.moviemaker.garba.navratrimoviemaker.helper.MyApplication;
import dalrelia.moviemaker.garba.navratrimoviemaker.view.EmptyRecyclerView;
import dalrelia.moviemaker.garba.navratrimoviemaker.view.ExpandIconView;
import dalrelia.moviemaker.garba.navratrimoviemaker.view.VerticalSlidingPanel;

import me.itangqi.waveloadingview.WaveLoadingView;

import unnamed.AlbumAdapter;
import unnamed.AppDirs;
import unnamed.FontUtils;
import unnamed.ImageAdapter;
import unnamed.ItemClickListener;
import unnamed.SelectedAdapter;
import unnamed.StickerItem;

public class ImageSelectionActivity extends AppCompatActivity implements VerticalSlidingPanel.PanelSlideListener {
    /**
     * Set in onCreate when the intent carries extra_from_preview. When true, finishing hands
     * control back with RESULT_OK instead of opening a new preview, and the Clear menu item is
     * removed.
     */
    public boolean fromPreview = false;
    /**
     * Read from the "Size" extra, defaulting to 1. SaveImagesTask starts at index previousSize -
     * 1, so entries before it are not re-processed; with the default the walk starts at index 0.
     */
    private int previousSize;
    private ImageAdapter imageAdapter;
    private AlbumAdapter albumAdapter;
    private TextView toolbarTitle;
    private Toolbar toolbar;
    private View homeScreenPanel;
    private Button clearButton;
    private Button doneButton;
    private ExpandIconView dragArrow;
    private VerticalSlidingPanel slidingPanel;
    private EmptyRecyclerView selectedRecyclerView;
    /**
     * True while one album's grid is shown instead of the album list; onBackPressed uses it to
     * step back to the list before leaving the screen.
     */
    private boolean isAlbumOpen = false;
    private TextView imageCountText;
    private SelectedAdapter selectedAdapter;
    /**
     * Holds only the last trimmed bitmap; processAndSave overwrites it for each image.
     */
    private Bitmap croppedBitmap;
    private String pickedImagePath;
    private MyApplication application;
    /**
     * Points to the .Temporary subfolder of AppDirs.appDirectory; createTempFolder creates it
     * again if needed before each save.
     */
    private File tempFolder;
    private RecyclerView albumRecyclerView;
    private RecyclerView imageRecyclerView;

    private FirebaseAnalytics firebaseAnalytics;

    private InterstitialAd fbInterstitialAd;
    private com.google.android.gms.ads.InterstitialAd adMobInterstitial;
    private LinearLayout galleryLayout;
    private LinearLayout albumListLayout;

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_select);
        // firebaseAnalytics must be assigned before initAds, because loading the ads logs an event
        // through it right away.
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        initAds();
        application = MyApplication.getInstance();
        // The order matters: findViews must run before setupViews, which uses the toolbar and
        // recycler views, and setupViews must run before setListeners, which registers on the
        // adapters it creates.
        createTempFolder();
        fromPreview = getIntent().hasExtra("extra_from_preview");
        findViews();
        setupViews();
        setListeners();
    }

    private void setupViews() {
        setSupportActionBar(toolbar);
        toolbarTitle = toolbar.findViewById(R.id.toolbar_title);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        FontUtils.applyFont(this, toolbarTitle);
        albumAdapter = new AlbumAdapter(this);
        imageAdapter = new ImageAdapter(this);
        selectedAdapter = new SelectedAdapter(this);

        albumRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        albumRecyclerView.setItemAnimator(new DefaultItemAnimator());
        albumRecyclerView.setAdapter(albumAdapter);
        imageRecyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 4));
        imageRecyclerView.setItemAnimator(new DefaultItemAnimator());
        imageRecyclerView.setAdapter(imageAdapter);
        selectedRecyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 4));
        selectedRecyclerView.setItemAnimator(new DefaultItemAnimator());
        selectedRecyclerView.setAdapter(selectedAdapter);
        // Attaches the drag-only touchCallback, so selected items can be reordered but not swiped
        // away.
        ItemTouchHelper mItemTouchHelper = new ItemTouchHelper(touchCallback);
        mItemTouchHelper.attachToRecyclerView(selectedRecyclerView);
        selectedRecyclerView.setEmptyView(findViewById(R.id.list_empty));
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Shows the size of the shared selection, which may already hold entries when the screen
        // is opened from the preview.
        imageCountText.setText(String.valueOf(application.getSelectedImages().size()));

    }

    private void findViews() {
        // A missing extra gives 1, which makes the save loop start at index 0.
        previousSize = getIntent().getIntExtra("Size", 1);
        imageCountText = findViewById(R.id.tvImageCount);
        dragArrow = findViewById(R.id.settings_drag_arrow);
        albumRecyclerView = findViewById(R.id.rvAlbum);
        imageRecyclerView = findViewById(R.id.rvImageAlbum);
        selectedRecyclerView = findViewById(R.id.rvSelectedImagesList);
        slidingPanel = findViewById(R.id.overview_panel);
        int screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        // The collapsed panel takes a quarter of the screen height, for example 480 pixels on a
        // 1920-pixel-high display.
        slidingPanel.setPanelHeight(screenHeight/4);
        slidingPanel.setEnableDragViewTouchEvents(true);
        slidingPanel.setDragView(findViewById(R.id.settings_pane_header));
        slidingPanel.setPanelSlideListener(this);
        homeScreenPanel = findViewById(R.id.default_home_screen_panel);
        toolbar = findViewById(R.id.toolbar);
        clearButton = findViewById(R.id.btnClear);
        doneButton = findViewById(R.id.btnDone);
        galleryLayout = findViewById(R.id.llGallery);
        albumListLayout = findViewById(R.id.llrvAlbum);
    }

    private void createTempFolder() {
        // Creates the app directory first, because mkdirs on the child alone would also work, but
        // this keeps the parent check explicit; the hidden .Temporary folder is then made inside
        // it.
        if (!AppDirs.appDirectory.exists()) {
            AppDirs.appDirectory.mkdirs();
        }
        this.tempFolder = new File(AppDirs.appDirectory, ".Temporary");
        if (!this.tempFolder.exists()) {
            this.tempFolder.mkdirs();
        }
    }

    private void setListeners() {
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearSelection();
            }
        });
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requires more than two selected images, so three is the smallest count that
                // starts the save task.
                if (application.getSelectedImages().size() > 2) {
                    if (!fromPreview) {
                        new SaveImagesTask().execute(new Void[0]);
                    } else {
                        new SaveImagesTask().execute(new Void[0]);
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Select more than 2 Images for create video", Toast.LENGTH_LONG).show();
                }
            }
        });
        albumAdapter.setOnItemClickListener(new ItemClickListener<Object>() {
            @Override
            public void onItemClick(View view, Object obj) {
                // The flag is set before the grid is shown, so a later back press returns to the
                // album list.
                isAlbumOpen = true;
                imageAdapter.notifyDataSetChanged();
                StickerItem data = (StickerItem) obj;
                showAlbum(data.bucketName);
            }
        });
        imageAdapter.setOnItemClickListener(new ItemClickListener<Object>() {
            @Override
            public void onItemClick(View view, Object obj) {
                // The image adapter has already changed the shared selection by the time this
                // runs, so only the count and the selected grid need refreshing.
                imageCountText.setText(String.valueOf(application.getSelectedImages().size()));
                selectedAdapter.notifyDataSetChanged();
                // The scroll is delayed by 10 ms so the selected grid can lay out the newly added
                // last item before scrolling to it.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        selectedRecyclerView.smoothScrollToPosition(selectedAdapter.getItemCount() - 1);
                    }
                }, 10);
            }
        });
        selectedAdapter.setOnItemClickListener(new ItemClickListener<Object>() {
            @Override
            public void onItemClick(View view, Object item) {
                // A click in the selected grid changes the selection, so the main grid is
                // refreshed to update each image's selected state.
                imageCountText.setText(String.valueOf(application.getSelectedImages().size()));
                imageAdapter.notifyDataSetChanged();
            }
        });
        galleryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the picker at once when the read permission is held or the platform is
                // older than Android 6.0; otherwise it asks for the permission under request code
                // 113.
                if (ContextCompat.checkSelfPermission(ImageSelectionActivity.this, "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
                    openGalleryPicker();
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 113);
                } else {
                    openGalleryPicker();
                }
            }
        });
    }

    private void openGalleryPicker() {
        // The result comes back to onActivityResult under request code 114.
        startActivityForResult(new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI),114);
    }

    private void showAlbum(String title){
        albumListLayout.setVisibility(View.GONE);
        imageRecyclerView.setVisibility(View.VISIBLE);
        toolbarTitle.setText(title);
    }

    /**
     * Writes the bitmap as a quality-100 JPEG into memory and decodes it again. Because JPEG
     * stores no alpha, the returned bitmap is fully opaque.
     */
    private Bitmap recompressBitmap(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        return BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
    }
    /**
     * Undoes showAlbum: the album list returns, the grid is hidden and the title goes back to the
     * default string.
     */
    private void showAlbumList(){
        albumListLayout.setVisibility(View.VISIBLE);
        imageRecyclerView.setVisibility(View.GONE);
        toolbarTitle.setText(getResources().getString(R.string.select_photos));
    }

    /**
     * Lets onResume tell a real return to the screen from the first resume after onCreate, which
     * needs no refresh.
     */
    boolean wasPaused = false;

    @Override
    public void onResume() {
        super.onResume();
        // After coming back, for example from the preview, the shared selection may have changed,
        // so the count and both grids are reloaded.
        if (wasPaused) {
            wasPaused = false;
            imageCountText.setText(String.valueOf(application.getSelectedImages().size()));
            imageAdapter.notifyDataSetChanged();
            selectedAdapter.notifyDataSetChanged();

        }
    }
    @Override
    public void onPause() {
        super.onPause();
        wasPaused = true;
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_selection, menu);
        // Clear is removed only when the screen was opened from the preview, while Done is removed
        // in every case, since the on-screen Done button handles it.
        if (fromPreview) {
            menu.removeItem(R.id.menu_clear);
        }

            menu.removeItem(R.id.menu_done);


        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.menu_clear:
                clearSelection();
                break;

        }
        return super.onOptionsItemSelected(item);
    }


    private void openVideoPreview() {
        // The interstitial is requested right after the preview activity is started; finishing
        // that activity with RESULT_OK ends this one through request 112.
        startActivityForResult(new Intent(this, VideoPreviewActivity.class), 112);
        showInterstitialAd();
    }

    @Override
    public void onPanelSlide(View view, float slideOffset) {
        if (dragArrow != null) {
            dragArrow.setFraction(slideOffset, false);
        }
        // Any slide beyond 0.005 counts as open and shows the home panel; below it the panel is
        // hidden, so the view is only toggled when its visibility actually changes.
        if (slideOffset >= 0.005f) {
            if (homeScreenPanel != null) {
                if (homeScreenPanel.getVisibility() != View.VISIBLE) {
                    homeScreenPanel.setVisibility(View.VISIBLE);
                }
            }
        } else if (homeScreenPanel != null && homeScreenPanel.getVisibility() == View.VISIBLE) {
            homeScreenPanel.setVisibility(View.GONE);
        }
    }

    public void onPanelShown(View view) {
    }

    @Override
    public void onPanelAnchored(View view) {
    }

    @Override
    public void onPanelCollapsed(View view) {
        if (homeScreenPanel != null) {
            homeScreenPanel.setVisibility(View.VISIBLE);
        }
        // The expanded flag tells the selected adapter which layout to use, so it is set before
        // the grid is redrawn.
        selectedAdapter.expanded = false;
        selectedAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPanelExpanded(View view) {
        if (homeScreenPanel != null) {
            homeScreenPanel.setVisibility(View.GONE);
        }
        selectedAdapter.expanded = true;
        selectedAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        // Back is handled in priority order: collapse the panel, then leave an open album, then
        // return to the preview. Only when none apply is the whole selection and temporary list
        // cleared before finishing.
        if (slidingPanel.isExpanded()) {
            slidingPanel.collapsePanel();
        } else if (isAlbumOpen) {
            showAlbumList();
            isAlbumOpen = false;
        } else if (fromPreview) {
            setResult(RESULT_OK);
            finish();
        } else {
            MyApplication.tempImages.clear();
            application.clearAllSelection(getApplicationContext());
            finish();
        }
    }

    /**
     * Drag-only callback for the selected grid. onMove returns true for every pair, so
     * ItemTouchHelper calls onMoved for each step, and that method updates the shared order.
     */
    ItemTouchHelper.Callback touchCallback = new ItemTouchHelper.Callback() {
        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            return true;
        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int state) {
            // The selected grid is refreshed only once the reported state returns to idle.
            if (state == ItemTouchHelper.ACTION_STATE_IDLE) {
                selectedAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // drag state, in all four directions
            return ItemTouchHelper.Callback.makeFlag(ItemTouchHelper.ACTION_STATE_DRAG, ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.START | ItemTouchHelper.END);
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

        }

        @Override
        public void onMoved(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, int fromPos, RecyclerView.ViewHolder target, int toPos, int x, int y) {
            // Moves the item in the adapter and records the lowest index touched in
            // MyApplication.minMovedIndex; for example, a minimum of 5 and a move from 3 to 7
            // gives 3. It also sets isReordered.
            selectedAdapter.moveItem(viewHolder.getAdapterPosition(), target.getAdapterPosition());
            MyApplication.minMovedIndex = Math.min(MyApplication.minMovedIndex, Math.min(fromPos, toPos));
            MyApplication.isReordered = true;
        }
    };

    /**
     * Removes entries from the last index down to 0, so each removal leaves the lower,
     * still-pending indices unchanged.
     */
    private void clearSelection() {
        for (int index = application.getSelectedImages().size() - 1; index >= 0; index--) {
            application.removeSelectedImage(index);
        }
        imageCountText.setText("0");
        selectedAdapter.notifyDataSetChanged();
        imageAdapter.notifyDataSetChanged();
    }




    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for both request codes.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // The preview finished with RESULT_OK, so this screen passes RESULT_OK to its own
                // caller and closes.
                case 112: {
                    setResult(RESULT_OK);
                    finish();
                    break;
                }
                case 114: {
                    // The picked content URI is turned into a file path through MediaStore, and a
                    // new entry with that path is appended to the shared selection.
                    pickedImagePath = getImagePath(data.getData());
                    StickerItem item = new StickerItem();
                    item.imagePath = pickedImagePath;
                    application.addSelectedImage(item);
                    imageCountText.setText(String.valueOf(application.getSelectedImages().size()));
                    selectedAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }


    /**
     * Reads the DATA column from the first row the content resolver returns for the URI, and
     * closes the cursor before returning the path.
     */
    private String getImagePath(Uri uri) {
        String[] projections = { MediaStore.Images.Media.DATA };
        Cursor cursor = getContentResolver().query(uri, projections, null, null, null);
        cursor.moveToFirst();
        String imagePath = cursor.getString(cursor.getColumnIndex(projections[0]));
        cursor.close();
        return imagePath;
    }

    private void processAndSave(Bitmap image, int index) {
        // The trimmed bitmap is stored in croppedBitmap, then written under the same index, so the
        // cached file replaces the entry it was read from.
        croppedBitmap = trimTransparentBorders(image);
        saveImageToCache(croppedBitmap, index);
    }

    /**
     * Finds the bounding box of all pixels whose alpha byte (bits 24 to 31) is above zero,
     * scanning every pixel. It returns a copy cropped to that box, or null when no pixel is
     * visible.
     */
    Bitmap trimTransparentBorders(Bitmap source) {
        int top = source.getHeight();
        int left = source.getWidth();
        int bottom = -1;
        int right = -1;

        for (int y = 0; y < source.getHeight(); y++) {
            for (int x = 0; x < source.getWidth(); x++) {
                // Example: in a 10x10 bitmap whose visible pixels span x 2 to 5 and y 3 to 7, the
                // crop starts at (2,3) and is 4 wide and 5 high.
                if ((source.getPixel(x, y) >> 24 & 255) > 0) {// it is not a transparent
                    // pixel
                    if (x < left) {
                        left = x;
                    }
                    if (x > right) {
                        right = x;
                    }
                    if (y < top) {
                        top = y;
                    }
                    if (y > bottom) {
                        bottom = y;
                    }
                }
            }
        }

        // Only an image with no visible pixel keeps right at -1 and bottom at -1, which gives the
        // null result.
        if (right < left || bottom < top) {
            return null;
        }
        return Bitmap.createBitmap(source, left, top, right - left + 1,
                bottom - top + 1);

    }

    /**
     * Writes the bitmap as image_<index>.jpg, replacing any file of that name, so index 3 maps to
     * image_3.jpg; when another entry uses that file, as image_<index>_<n>.jpg. On success the
     * selection entry at the same index is swapped for the cached copy. If an exception is thrown,
     * the original entry and path stay in place.
     */
    private void saveImageToCache(Bitmap bmp, int index) {
        Log.v("TAG", "saveImageInCache is called");
        Environment.getExternalStorageDirectory();

        createTempFolder();
        String fileName = "image_" + index;
        // After a removal or a move another entry may still use that name; the copy then takes a
        // free one, so no photo is written over.
        for (int n = 1; usedByOtherEntry(new File(this.tempFolder, fileName + ".jpg"), index); n++) {
            fileName = "image_" + index + "_" + n;
        }
        fileName += ".jpg";

        File file = new File(this.tempFolder, fileName);
        if (new File(this.tempFolder, fileName).exists()) {
            new File(this.tempFolder, fileName).delete();
        }
        file = new File(this.tempFolder, fileName);

        file.renameTo(file);
        String fileUri = "file://" + this.tempFolder.getAbsolutePath() + "/"
                + fileName;
        String filePath = this.tempFolder.getAbsolutePath() + "/"
                + fileName;
        savedImagePath = null;
        savedImagePath = filePath;
        Log.d("cache uri=", fileUri + " uri2" + filePath);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            // Registers the new JPEG with the media store under the image/jpeg type.
            MediaScannerConnection.scanFile(ImageSelectionActivity.this,
                    new String[] { savedImagePath }, new String[] {
                            "image/jpeg", }, null);
            StickerItem item = new StickerItem();
            item.setImagePath(savedImagePath);
            // The entry is replaced only after the file has been written, so a failed write leaves
            // the old path in the selection.
            application.replaceSelectedImage(index, item);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private String savedImagePath;

    /**
     * Compares the file's absolute path with each entry's imagePath, skipping the entry at index,
     * so a file the entry already uses itself does not count as taken.
     */
    private boolean usedByOtherEntry(File file, int index) {
        for (int i = 0; i < application.getSelectedImages().size(); i++) {
            if (i != index && file.getAbsolutePath().equals(application.getSelectedImages().get(i).imagePath)) {
                return true;
            }
        }
        return false;
    }
    /**
     * Runs the whole save pass off the UI thread, showing a progress dialog before it starts and
     * handing over to onSaveFinished on completion.
     */
    class SaveImagesTask extends AsyncTask<Void, Void, Void> {

        private SaveImagesTask() {
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            onSaveFinished(aVoid);
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new Dialog(ImageSelectionActivity.this,
                    android.R.style.Theme_Translucent);
            progressDialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(Color.TRANSPARENT));
            // The dialog cannot be dismissed by back or by an outside touch, so the user cannot
            // interact with the selection while it is being rewritten.
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setContentView(R.layout.imagesave_dialog);
            waveLoadingView = progressDialog.findViewById(R.id.waveLoadingView);
            progressTitle = progressDialog.findViewById(R.id.txt1);
            progressSubtitle = progressDialog.findViewById(R.id.txt2);
            progressDialog.show();
            waveLoadingView.startAnimation();
            FontUtils.applyFont(ImageSelectionActivity.this, progressTitle);
            FontUtils.applyFont(ImageSelectionActivity.this, progressSubtitle);

        }

        @Override
        protected Void doInBackground(Void... voids) {
            selectedImages = application.getSelectedImages();
            // Example: a previousSize of 5 starts at index 4, while 0 or 1 starts at 0. The
            // selection size is read on every pass because unreadable entries are removed as the
            // loop runs.
            for (int i = previousSize != 0 ? previousSize - 1 : 0; i < application.getSelectedImages().size(); i++) {
                Bitmap bitmap=	BitmapFactory
                        .decodeFile(application.getSelectedImages().get(i).imagePath);
                // A photo that cannot be read, e.g. one without a path, is left out of the selection.
                if (bitmap == null) {
                    // Decrementing i after the removal makes the entry that shifted into this slot
                    // be processed next; for example, if entry 1 of a, b, c fails, c moves to
                    // index 1 and is handled next.
                    application.removeSelectedImage(i--);
                    continue;
                }
                Log.i("jj", "doInBackground: "+bitmap.getWidth()+" "+bitmap.getHeight());

                // Only images wider than 672 and taller than 772 are resized, and given that test
                // both targets are always 672 and 772. An image failing either test, such as 2000
                // by 700, is only re-encoded.
                if(bitmap.getWidth()>672&&bitmap.getHeight()>772)
                {

                    int newWidth;
                    int newHeight;
                    if(bitmap.getWidth()>672){
                        newWidth= 672;
                    }else {
                        newWidth=bitmap.getWidth();
                    }
                    if(bitmap.getHeight()>772){
                        newHeight=772;
                    }
                    else {
                        newHeight=bitmap.getHeight();
                    }
                    // Note the argument order: height comes before width.
                    bitmap=scaleBitmap(bitmap, newHeight, newWidth);
                }
                else {
                    bitmap=recompressBitmap(bitmap);
                }
                Log.i("jj", "doInBackground: o "+bitmap.getWidth()+" o "+bitmap.getHeight());

                // The index passed is the entry's current position, so the cached copy replaces
                // that same entry.
                processAndSave(bitmap, i);
            }
            return null;
        }

        /**
         * Stops the animation and closes the dialog. Then, when not opened from the preview, it
         * opens the preview; otherwise it returns RESULT_OK to the preview.
         */
        protected void onSaveFinished(Void saveFinished) {
            if (progressDialog != null && progressDialog.isShowing()) {
                waveLoadingView.clearAnimation();
                progressDialog.dismiss();
            }
            if (!fromPreview) {
                openVideoPreview();
            } else {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    private ArrayList<StickerItem> selectedImages = new ArrayList<>();

    /**
     * Scales width and height independently, so the aspect ratio is not kept. For example, 1344 by
     * 1544 uses 0.5 on both axes, while 1000 by 1000 uses 0.672 and 0.772, giving 672 by 772.
     */
    private Bitmap scaleBitmap(Bitmap bitmap, int newHeight, int newWidth) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
// CREATE A MATRIX FOR THE MANIPULATION
        Matrix matrix = new Matrix();
// RESIZE THE BIT MAP
        matrix.postScale(scaleWidth, scaleHeight);
// "RECREATE" THE NEW BITMAP
        Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);

        return resizedBitmap;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the progress dialog if it is still showing when the activity is destroyed, after
        // stopping its wave animation.
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                waveLoadingView.clearAnimation();
                progressDialog.dismiss();
            }
        }

    }

    private WaveLoadingView waveLoadingView;
    private Dialog progressDialog;
    private TextView progressSubtitle;
    private TextView progressTitle;

    /**
     * Both ad networks are created and begin loading up front, so whichever one showInterstitialAd
     * picks may already be ready.
     */
    private void initAds() {
        initFacebookInterstitial();
        loadFacebookInterstitial();
        initAdMobInterstitial(this);
        loadAdMobInterstitial();
    }

    private void showInterstitialAd() {
        // The AdMob flag set in LauncherActivity.adSettings chooses the network; any value other
        // than 1 falls back to Facebook.
        if (LauncherActivity.adSettings.getIsAdmobEnable()==1) {
            showAdMobInterstitial();
        } else {
            showFacebookInterstitial();
        }
    }




    /////////////////////////FaceBook///////////////

    private void initFacebookInterstitial() {
        // Keeps an already loaded Facebook ad instead of building a new one.
        if (fbInterstitialAd != null && fbInterstitialAd.isAdLoaded()) {
            return;
        }
        fbInterstitialAd = new InterstitialAd(ImageSelectionActivity.this, LauncherActivity.adSettings.getFbInter());
        fbInterstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                Bundle bundle = new Bundle();
                bundle.putString("adid", LauncherActivity.adSettings.getFbInter() + "");
                firebaseAnalytics.logEvent("FbInterLoaded", bundle);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }


            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }


            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Once the ad is dismissed, the next one starts loading so a later show can
                // succeed.
                loadFacebookInterstitial();
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
    }

    private void loadFacebookInterstitial() {
        if (fbInterstitialAd != null) {
            // Loads only when no ad is ready, and logs FBInterLoading with the placement id first.
            if (!fbInterstitialAd.isAdLoaded()) {
                Bundle bundle = new Bundle();
                bundle.putString("adid", LauncherActivity.adSettings.getFbInter() + "");
                firebaseAnalytics.logEvent("FBInterLoading", bundle);
                fbInterstitialAd.loadAd();
            }
        }
    }

    private void showFacebookInterstitial() {
        if (fbInterstitialAd != null) {
            // Shows the ad only if one has loaded; otherwise nothing is displayed and nothing is
            // logged.
            if (fbInterstitialAd.isAdLoaded()) {
                Bundle bundle = new Bundle();
                bundle.putString("adid", LauncherActivity.adSettings.getFbInter() + "");
                firebaseAnalytics.logEvent("FBInterShow", bundle);
                fbInterstitialAd.show();
            }
        }
    }

    /////////////////ADMOB/////////////////////////

    private void initAdMobInterstitial(Context context) {
        adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(context);
        adMobInterstitial.setAdUnitId(LauncherActivity.adSettings.getAdMobInter());
        adMobInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Bundle bundle = new Bundle();
                bundle.putString("adid", LauncherActivity.adSettings.getAdMobInter() + "");
                firebaseAnalytics.logEvent("AdMobInterLoaded", bundle);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdClosed() {
                // A closed AdMob ad triggers loading of the next one, the same way the Facebook
                // dismiss handler does.
                loadAdMobInterstitial();
            }
        });
    }

    private void loadAdMobInterstitial() {
        if (adMobInterstitial != null) {
            // Requests a new ad only when none is loaded, and logs AdMobInterLoading with the ad
            // unit id.
            if (!adMobInterstitial.isLoaded()) {
                Bundle bundle = new Bundle();
                bundle.putString("adid", LauncherActivity.adSettings.getAdMobInter()+ "");
                firebaseAnalytics.logEvent("AdMobInterLoading", bundle);
                adMobInterstitial.loadAd(new AdRequest.Builder().build());
            }
        }
    }

    private void showAdMobInterstitial() {
        if (adMobInterstitial != null) {
            // As with Facebook, the ad is shown and AdMobInterShow is logged only when an ad is
            // loaded.
            if (adMobInterstitial.isLoaded()) {
                Bundle bundle = new Bundle();
                bundle.putString("adid", LauncherActivity.adSettings.getAdMobInter() + "");
                firebaseAnalytics.logEvent("AdMobInterShow", bundle);
                adMobInterstitial.show();
            }
        }
    }



}

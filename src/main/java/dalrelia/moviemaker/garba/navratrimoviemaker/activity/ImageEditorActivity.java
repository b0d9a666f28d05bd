/*
 * Shared machinery for the crop, filter and draw editors. Subclasses supply a folder name and two
 * hooks: onImageShown resets their tool whenever showPage brings up an image, and getEditedImage
 * is asked by keepEdit for the changed bitmap before every page change and on Done. The thumbnail
 * strip is built in a one-time pre-draw listener. Its position is tracked by summing onScrolled
 * deltas into scrollOffset, and an idle scroll picks the page. Edited bitmaps collect in
 * editedPages, keyed by selection index, and reach disk and MyApplication's selection only on
 * Done.
 */
package dalrelia.moviemaker.garba.navratrimoviemaker.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import dalrelia.moviemaker.garba.navratrimoviemaker.R;
import dalrelia.moviemaker.garba.navratrimoviemaker.helper.MyApplication;

import unnamed.AppDirs;
import unnamed.StickerAdapter;
import unnamed.StickerItem;

/**
 * The base of the crop, filter and draw editors: the current image over a strip of thumbnails with
 * a pad at each end, which snaps to the nearest image when a scroll ends. An edited image is kept
 * while the user moves on; Done writes each one as image_<index>.jpg into the editor's hidden
 * folder and hands it back through app.replaceSelectedImage. Back changes nothing.
 */
public abstract class ImageEditorActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Subclasses add their overlay views here; showPage resizes it to the shown image's on-screen
     * size.
     */
    protected FrameLayout imageFrame;
    protected ImageView imageView;
    /**
     * The row that addTool fills; the first added tool makes it visible.
     */
    private LinearLayout toolsLayout;
    private RecyclerView imageList;
    private StickerAdapter stickerAdapter;
    /**
     * Holds one pad item, then the selected images, then the same pad item again, so an adapter
     * position is the selection index plus 1.
     */
    private final ArrayList<StickerItem> stickerItems = new ArrayList<>();
    /** The edited images by their index in the selection, kept until Done. */
    private final SparseArray<Bitmap> editedPages = new SparseArray<>();
    private MyApplication app;
    private File tempDir;
    /**
     * Width of one thumbnail in pixels; the scroll offset that centres page k is k times this.
     */
    private float itemWidth;
    /**
     * The sum of all horizontal scroll deltas since the strip was set up, which is how far the
     * strip has moved past the first image.
     */
    private int scrollOffset;
    /** The index of the shown image in the selection; -1 before the first is shown. */
    private int currentPage = -1;
    /**
     * The bitmap on screen: the kept edit if there is one, otherwise decoded from the selection's
     * path. It is what getEditedImage receives.
     */
    private Bitmap currentBitmap;

    /** The editor's hidden folder under the app's folder, e.g. ".ClipTemp". */
    protected abstract String getTempFolderName();

    /** An image is shown: the editor starts afresh on it. */
    protected abstract void onImageShown(Bitmap bitmap);

    /** The shown image with the user's change applied, or null if the user changed nothing. */
    protected abstract Bitmap getEditedImage(Bitmap bitmap);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_editor);
        app = MyApplication.getInstance();
        // Only the path is formed here; the folder itself is created on Done.
        tempDir = new File(AppDirs.appDirectory, getTempFolderName());
        imageFrame = findViewById(R.id.frmMainImage);
        imageView = findViewById(R.id.ivImage);
        toolsLayout = findViewById(R.id.llTools);
        imageList = findViewById(R.id.rvImage);
        findViewById(R.id.icBack).setOnClickListener(this);
        findViewById(R.id.icDone).setOnClickListener(this);
        setupImageList();
    }

    /** Adds a button to the row of tools under the image; the buttons share the row equally. */
    protected void addTool(View tool, View.OnClickListener listener) {
        // Zero width with weight 1 gives each tool an equal share of the row's width.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        // Converts 4 dp to pixels; for example, density 2 gives an 8 px margin.
        int margin = (int) (4 * getResources().getDisplayMetrics().density);
        params.setMargins(margin, margin, margin, margin);
        tool.setOnClickListener(listener);
        toolsLayout.addView(tool, params);
        toolsLayout.setVisibility(View.VISIBLE);
    }

    private void setupImageList() {
        // The pads are only known once the strip is measured, so the strip is built before its
        // first draw, and the first image is shown after that layout.
        imageList.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removed at once, so the strip is built only one time.
                imageList.getViewTreeObserver().removeOnPreDrawListener(this);
                itemWidth = getResources().getDimension(R.dimen.item_dob_width);
                StickerItem pad = new StickerItem();
                // The same pad item goes at both ends, which lets the first and last thumbnails
                // scroll to the centre.
                pad.setViewType(1);
                stickerItems.add(pad);
                for (StickerItem image : app.getSelectedImages()) {
                    StickerItem item = new StickerItem();
                    item.imagePath = image.imagePath;
                    stickerItems.add(item);
                }
                stickerItems.add(pad);
                // The pad is half of the strip's width left beside one thumbnail. For example,
                // (1080 - 200) / 2 = 440 px, so thumbnail k is centred when the strip has scrolled
                // k * itemWidth.
                stickerAdapter = new StickerAdapter(ImageEditorActivity.this, stickerItems, (int) ((imageList.getMeasuredWidth() - itemWidth) / 2));
                imageList.setLayoutManager(new LinearLayoutManager(ImageEditorActivity.this, RecyclerView.HORIZONTAL, false));
                imageList.setAdapter(stickerAdapter);
                imageList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            // The image nearest the centre is moved into it and shown.
                            int page = Math.max(0, Math.min(app.getSelectedImages().size() - 1, Math.round(scrollOffset / itemWidth)));
                            // Scrolls the rest of the way to centre the page. When that scroll
                            // goes idle, the same page is computed again and showPage returns
                            // early, because it is already current.
                            recyclerView.smoothScrollBy((int) (page * itemWidth) - scrollOffset, 0);
                            showPage(page);
                        }
                    }

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        // Deltas are summed because the listener reports only relative moves; dx
                        // is positive when scrolling towards later images.
                        scrollOffset += dx;
                    }
                });
                // Posted so that it runs after the layout that sets the adapter, when the image
                // area has the size that showPage's scaling reads.
                imageList.post(new Runnable() {
                    @Override
                    public void run() {
                        showPage(0);
                    }
                });
                return true;
            }
        });
    }

    /**
     * Keeps the edit of the shown image and shows the image at that index, as edited so far. It is
     * shown whole, at most at its pixel size; the editors map the view's pixels to the image's.
     */
    private void showPage(int page) {
        // Avoids storing and resetting the edit when a scroll settles on the image already shown.
        if (page == currentPage) {
            return;
        }
        // Must run before currentPage changes, so that the edit is stored under the old index.
        keepEdit();
        currentPage = page;
        // The adapter position is one more than the index because of the leading pad.
        stickerAdapter.setSelectedPosition(page + 1);
        Bitmap edited = editedPages.get(page);
        // Returning to an edited image shows the edit, so further edits build on it.
        currentBitmap = edited != null ? edited : BitmapFactory.decodeFile(app.getSelectedImages().get(page).imagePath);

        View area = (View) imageFrame.getParent();
        // The scale is the largest that fits the area on both axes, capped at 1. For example, a
        // 2000x1000 image in a 1000x1000 area gets 0.5 and a 1000x500 frame, while a 400x300 image
        // stays at 400x300.
        float scale = Math.min(1f, Math.min(area.getWidth() / (float) currentBitmap.getWidth(), area.getHeight() / (float) currentBitmap.getHeight()));
        imageFrame.setLayoutParams(new RelativeLayout.LayoutParams(Math.round(currentBitmap.getWidth() * scale), Math.round(currentBitmap.getHeight() * scale)));
        imageView.setImageBitmap(currentBitmap);
        onImageShown(currentBitmap);
    }

    private void keepEdit() {
        // Nothing is shown before the first showPage, so there is no edit to keep.
        if (currentPage < 0) {
            return;
        }
        Bitmap edited = getEditedImage(currentBitmap);
        // An unchanged result leaves any earlier edit stored for that index in place.
        if (edited != null) {
            editedPages.put(currentPage, edited);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.icBack:
                finish();
                break;

            case R.id.icDone:
                // Keeps the edit of the image on screen, which no page change has stored yet.
                keepEdit();
                tempDir.mkdirs();
                for (int i = 0; i < editedPages.size(); i++) {
                    // The index in the name keeps the files of different images apart; a file left
                    // from an earlier Done with the same index is overwritten.
                    File file = new File(tempDir, "image_" + editedPages.keyAt(i) + ".jpg");
                    try (FileOutputStream out = new FileOutputStream(file)) {
                        editedPages.valueAt(i).compress(Bitmap.CompressFormat.JPEG, 100, out);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A failed write leaves that image unreplaced in the selection, and the
                        // remaining images are still saved.
                        continue;
                    }
                    StickerItem stickerItem = new StickerItem();
                    stickerItem.setImagePath(file.getAbsolutePath());
                    // The key is the image's index in the selection at the time it was edited.
                    app.replaceSelectedImage(editedPages.keyAt(i), stickerItem);
                }
                setResult(RESULT_OK);
                finish();
                break;
        }
    }
}

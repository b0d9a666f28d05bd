/*
 * Lets the user place sticker views over each selected image in turn and saves each edited image
 * as a flat picture. A horizontal RecyclerView is the page picker, with an empty item at each end.
 * Scrolling adds up in scrollOffset, and when scrolling stops the list snaps to the nearest image.
 * showCurrentPage then loads that image into mainImageFrame. Before the page changes, and on Done,
 * the frame is drawn into a bitmap, trimmed to its non-transparent area and written to disk. All
 * stickers share one frame, and stickerHolders records which image index each belongs to.
 * currentPage is an adapter position, so the image index is always currentPage - 1.
 */
package dalrelia.moviemaker.garba.navratrimoviemaker.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import dalrelia.moviemaker.garba.navratrimoviemaker.R;
import dalrelia.moviemaker.garba.navratrimoviemaker.helper.MyApplication;

import unnamed.AppDirs;
import unnamed.StickerAdapter;
import unnamed.StickerDeselectListener;
import unnamed.StickerHolder;
import unnamed.StickerItem;
import unnamed.StickerPagerAdapter;
import unnamed.StickerView;

/**
 * Sticker editor with one page per image from MyApplication. An edited page is flattened into
 * .StickerTemp as image_<index>.jpg. On Done those files are handed back through app.replaceSelectedImage.
 */
public class StickerImageActivity extends AppCompatActivity implements View.OnClickListener, TabLayout.OnTabSelectedListener {
    public FrameLayout stickerFrame;
    private ImageView doneButton;
    private StickerAdapter stickerAdapter;

    /**
     * Sum of every horizontal scroll delta, which makes it the list's scroll position in pixels
     * from the start.
     */
    private int scrollOffset;
    private float itemWidth;
    private int listWidth;
    /**
     * Both are set in the pre-draw listener to (listWidth - itemWidth) / 2. Since they are equal,
     * the page formulas reduce to scrollOffset / itemWidth.
     */
    private float startOffset;
    private float centerOffset;
    /**
     * Adapter position of the image shown. Position 0 is the leading empty item, so the image
     * index is currentPage - 1.
     */
    private int currentPage = 0;

    private File tempDir;
    /**
     * Sticker in edit mode, or null until the first sticker is added.
     */
    private StickerView selectedSticker;
    /**
     * Stickers in the order they were added. onTop moves one to the end of this list, but not
     * within stickerFrame.
     */
    private ArrayList<View> stickerViews = new ArrayList<>();
    /**
     * One holder per sticker, holding the image index it belongs to and an edited flag. The flag
     * decides whether leaving that image, or pressing Done, saves it.
     */
    private ArrayList<StickerHolder> stickerHolders = new ArrayList<>();
    private int stickerResId;

    private MyApplication app;

    public FrameLayout mainImageFrame;
    private ImageView backButton;
    private ImageView stickerImage;
    private ImageView addStickerButton;

    private RecyclerView imageList;
    private TextView okButton;
    private BottomSheetBehavior<View> bottomSheet;

    private String savedPath;
    private Bitmap capturedBitmap;

    /**
     * Adapter items: an empty item, then one item per selected image, then the same empty item
     * again.
     */
    private ArrayList<StickerItem> stickerItems = new ArrayList<>();
    private TabLayout tabLayout;
    private ViewPager viewPager;

    /**
     * Only ends edit mode. selectedSticker keeps pointing at the same view. Called before each
     * page switch, save or picker close.
     */
    StickerDeselectListener deselectListener = new StickerDeselectListener() {
        @Override
        public void onDeselect() {
            if (selectedSticker != null)
                selectedSticker.setInEdit(false);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker_image);
        // Runs first so that tempDir is set before any save can happen.
        ensureTempDir();
        app = MyApplication.getInstance();
        setupViews();
        setupListeners();
    }

    private void setupViews() {
        mainImageFrame = findViewById(R.id.frmMainImage);
        stickerFrame = findViewById(R.id.frmSticker);
        backButton = findViewById(R.id.icBack);
        doneButton = findViewById(R.id.icDone);
        stickerImage = findViewById(R.id.ivSticker);
        addStickerButton = findViewById(R.id.ivAddSticker);
        imageList = findViewById(R.id.rvImage);
        bottomSheet = BottomSheetBehavior.from(findViewById(R.id.bottom_sheet));
        // Dragging is blocked, since any drag forces the sheet back to collapsed. Expanded sets a
        // peek height of 100 and collapsed sets 0, so a collapsed sheet shows nothing.
        bottomSheet.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_DRAGGING)
                    StickerImageActivity.this.bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);

                switch (newState) {
                    case BottomSheetBehavior.STATE_EXPANDED:
                        StickerImageActivity.this.bottomSheet.setPeekHeight(100);
                        break;
                    case BottomSheetBehavior.STATE_COLLAPSED:
                        StickerImageActivity.this.bottomSheet.setPeekHeight(0);
                        break;

                    default:
                        break;
                }
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
            }
        });
        // The sheet starts hidden. ivAddSticker expands it, and textSOk or Back hides it.
        if (bottomSheet.getState() == BottomSheetBehavior.STATE_COLLAPSED)
            bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);

        tabLayout = findViewById(R.id.tabLyout);
        viewPager = findViewById(R.id.pager);
        okButton = findViewById(R.id.textSOk);
        okButton.setOnClickListener(this);
        tabLayout.addTab(tabLayout.newTab());
        tabLayout.addTab(tabLayout.newTab());
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setOnTabSelectedListener(this);
        tabLayout.setupWithViewPager(viewPager);
        // The pager gets one page per tab, two here. Each tab's icon is then set by its position.
        StickerPagerAdapter stickerPagerAdapter = new StickerPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(stickerPagerAdapter);


        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            switch (i) {
                case 0:
                    tabLayout.getTabAt(i).setIcon(R.drawable.s9);

                    break;

                case 1:
                    tabLayout.getTabAt(i).setIcon(R.drawable.s18);

                    break;
            }
        }

        // Tapping empty space in the sticker frame ends sticker editing.
        stickerFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deselectListener.onDeselect();
            }
        });
    }

    private void setupListeners() {
        backButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);
        addStickerButton.setOnClickListener(this);
        setupPlaceholder();
        setupStickerList();
    }

    private void setupPlaceholder() {


    }

    /**
     * The work is tied to layout. The pre-draw listener runs once at the first draw, measures the
     * list and creates stickerAdapter. The delayed call then shows the first image.
     * showCurrentPage reads stickerAdapter and itemWidth, so it depends on that listener having
     * run within the 300 ms.
     */
    public void setupStickerList() {

        if (imageList != null) {
            imageList.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showCurrentPage();
                }
            }, 300);
        }

        imageList.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removed at once so this setup runs only on the first draw. Returning true lets
                // that draw go ahead.
                imageList.getViewTreeObserver().removeOnPreDrawListener(this);
                listWidth = imageList.getMeasuredWidth();
                itemWidth = getResources().getDimension(R.dimen.item_dob_width);
                // Half the width not taken by one item. For example, with a 1080 px list and 300
                // px items this is 390.
                startOffset = (listWidth - itemWidth) / 2;
                centerOffset = startOffset;
                scrollOffset = 0;

                LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
                layoutManager.setOrientation(RecyclerView.HORIZONTAL);
                imageList.setLayoutManager(layoutManager);
                imageList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        synchronized (this) {
                            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                                // Snapping happens only once scrolling stops. The snap's own
                                // smooth scroll also ends in this state, which calls
                                // snapToNearestPage again.
                                snapToNearestPage(recyclerView);
                            }
                        }
                    }

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        scrollOffset += dx;
                    }
                });

                buildStickerItems();
                stickerAdapter = new StickerAdapter(StickerImageActivity.this, stickerItems, (int) centerOffset);
                imageList.setAdapter(stickerAdapter);
                deselectListener.onDeselect();
                // Position 1 is the first image, which is the same position showCurrentPage
                // computes for scroll offset 0.
                stickerAdapter.setSelectedPosition(1);

                // Shows only the stickers whose image index equals currentPage - 1 and hides the
                // rest.
                if (stickerHolders.size() != 0) {
                    for (int i = 0; i < stickerHolders.size(); i++) {
                        if ((currentPage - 1) == stickerHolders.get(i).getPage()) {
                            stickerHolders.get(i).getStickerView().setVisibility(View.VISIBLE);
                        } else {
                            stickerHolders.get(i).getStickerView().setVisibility(View.INVISIBLE);
                        }
                    }
                }

                return true;
            }
        });
    }

    /**
     * Each selected image becomes a type-2 item carrying its path and data. A type-1 item is then
     * put at both ends. With 3 images the list has 5 items, and the images sit at positions 1 to
     * 3. Both ends hold one shared instance.
     */
    private void buildStickerItems() {
        for (int i = 0; i < app.getSelectedImages().size(); i++) {
            StickerItem stickerItem = new StickerItem();
            stickerItem.imagePath = app.getSelectedImages().get(i).imagePath;
            stickerItem.imageData = app.getSelectedImages().get(i).imageData;
            stickerItem.setViewType(2);
            stickerItems.add(stickerItem);
        }

        // The same empty item pads both ends of the list
        StickerItem header = new StickerItem();
        header.setViewType(1);
        stickerItems.add(0, header);
        stickerItems.add(header);
    }

    /**
     * Gives a zero-based image index, held to 0 .. n-1 for n images. Example with itemWidth 300
     * and 3 images (5 items): an offset of 620 gives round(2.07) = 2, which is kept. An offset of
     * 950 gives 3, which is >= 5 - 2, so it becomes 2. A small overscroll left gives -1, which
     * becomes 0.
     */
    private void snapToNearestPage(RecyclerView recyclerView) {
        int nearestPage = Math.round((scrollOffset + startOffset - centerOffset) / itemWidth);

        if (nearestPage == -1) {
            nearestPage = 0;
        } else if (nearestPage >= recyclerView.getAdapter().getItemCount() - 2) {
            nearestPage -= 1;
        }

        scrollToPage(recyclerView, nearestPage);
    }

    private void scrollToPage(RecyclerView recyclerView, int pageNumber) {
        // Brings scrollOffset to pageNumber * itemWidth. For example, moving from 620 to page 2 at
        // 300 px scrolls by -20. showCurrentPage reads scrollOffset as it stands at the call.
        float distanceToMove = pageNumber * itemWidth + centerOffset - startOffset - scrollOffset;
        if (distanceToMove != 0) {
            recyclerView.smoothScrollBy((int) distanceToMove, 0);
        }
        showCurrentPage();
    }

    /**
     * Works out the adapter position (image index + 1), saves the image being left if any of its
     * stickers is edited, and only then loads the new one. The save has to come before currentPage
     * changes: saveEditedImage draws mainImageFrame, which still shows the old image, and it names
     * the file from currentPage.
     */
    private void showCurrentPage() {
        int page = Math.round((scrollOffset + startOffset - centerOffset) / itemWidth) + 1;

        deselectListener.onDeselect();

        for (int i = 0; i < stickerHolders.size(); i++) {
            // Each edited holder on the old image triggers a save, and they all write the same
            // image_<index>.jpg file. Clearing the flag stops an unchanged image from being saved
            // again.
            if (stickerHolders.get(i).getPage() == currentPage - 1 && stickerHolders.get(i).isEdited()) {
                saveEditedImage();
                Log.i("jj", "onActivityResult: " + (currentPage - 1));
                stickerHolders.get(i).setEdited(false);
            }
        }

        stickerAdapter.setSelectedPosition(page);
        currentPage = page;


        // The image is decoded at full size, and the frame and the ImageView are both given its
        // pixel width and height. FIT_XY then stretches the bitmap to fill that view.
        Bitmap myBitmap = BitmapFactory.decodeFile(stickerItems.get(page).imagePath);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(myBitmap.getWidth(), myBitmap.getHeight());
        layoutParams.width = myBitmap.getWidth();
        layoutParams.height = myBitmap.getHeight();
        mainImageFrame.setLayoutParams(layoutParams);

        FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(myBitmap.getWidth(), myBitmap.getHeight());
        stickerImage.setLayoutParams(imageParams);

        Log.i("jj", "setDateValue: w: " + myBitmap.getWidth() + " h: " + myBitmap.getHeight());
        Log.i("jj", "setDateValue: fw: " + mainImageFrame.getWidth() + " fh: " + mainImageFrame.getHeight());
        stickerImage.setImageBitmap(myBitmap);
        stickerImage.setScaleType(ImageView.ScaleType.FIT_XY);


        // Stickers of other images are made invisible but stay in the frame, so they come back
        // when their image is shown again.
        if (stickerHolders.size() != 0) {
            for (int i = 0; i < stickerHolders.size(); i++) {
                if ((currentPage - 1) == stickerHolders.get(i).getPage()) {
                    stickerHolders.get(i).getStickerView().setVisibility(View.VISIBLE);
                } else {
                    stickerHolders.get(i).getStickerView().setVisibility(View.INVISIBLE);
                }
            }
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.icBack:
                finish();
                break;

            case R.id.icDone:

                deselectListener.onDeselect();

                // Save the current page if its stickers were edited
                for (int i = 0; i < stickerHolders.size(); i++) {
                    if (stickerHolders.get(i).getPage() == currentPage - 1 && stickerHolders.get(i).isEdited()) {
                        saveEditedImage();
                        Log.i("jj", "onActivityResult: " + currentPage);
                        stickerHolders.get(i).setEdited(false);
                    }
                }

                // Only files over 1024 bytes with an image extension are returned. The digits of
                // the name are the page index, so "image_3.jpg" gives app.replaceSelectedImage(3, ...).
                File[] list = tempDir.listFiles();

                if (list != null) {
                    for (int i = list.length - 1; i >= 0; i--) {
                        final String path = list[i].toString();

                        File imageFile = new File(path);
                        long length = imageFile.length();
                        if (length > 1024) {
                            if (imageFile.toString().contains(".jpg") || imageFile.toString().contains(".png") || imageFile.toString().contains(".jpeg")) {

                                // The index in the name is currentPage - 1 from saveToCache. That
                                // is the image's position in app.getSelectedImages(), because item
                                // i + 1 was built from selected image i.
                                String name = imageFile.getName().replaceAll("\\D+", "");

                                StickerItem stickerItem = new StickerItem();
                                stickerItem.setImagePath(path);
                                // Files of 1024 bytes or fewer, and names without an image
                                // extension, never reach this call.
                                app.replaceSelectedImage(Integer.parseInt(name), stickerItem);

                            }
                        } else {
                            Log.i("Invalid Image", "Delete Image");
                        }
                        System.out.println(path);
                    }
                } else {
                    System.out.println("Empty Folder");
                }

                // RESULT_OK tells the caller that some selected images may now point at the edited
                // files.
                setResult(RESULT_OK);
                finish();
                break;

            case R.id.ivAddSticker:
                bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
                break;

            case R.id.textSOk:
                // Closing the picker also ends sticker editing.
                deselectListener.onDeselect();
                bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open picker first. Only a later Back leaves the screen.
        if (bottomSheet.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Keeps the pager's page in step with the chosen tab.
        viewPager.setCurrentItem(tab.getPosition());
    }



    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * Public, so the sticker picker can add a sticker by drawable id. The new sticker is recorded
     * against the image being shown (currentPage - 1) and becomes the selected sticker.
     */
    public void addSticker(final int resId) {
        final StickerView stickerView = new StickerView(this);
        stickerResId = resId;
        stickerView.setImageResource(stickerResId);

        stickerView.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onDeleteClick() {
                // Removes the sticker from stickerViews, from the frame and from every holder that
                // points at it. The holder loop walks backward so that removals don't shift
                // entries still to be checked. The current image is then captured and saved again
                // without it.
                stickerViews.remove(stickerView);
                stickerFrame.removeView(stickerView);
                for (int i = stickerHolders.size() - 1; i >= 0; i--) {
                    if (stickerHolders.get(i).getStickerView() == stickerView) {
                        stickerHolders.remove(i);
                    }
                }
                saveEditedImage();
            }

            @Override
            public void onEdit(StickerView sticker) {
                // Moves edit mode from the previous selection to the sticker that reported the
                // edit.
                deselectListener.onDeselect();
                selectedSticker.setInEdit(false);
                selectedSticker = sticker;
                selectedSticker.setInEdit(true);
            }

            @Override
            public void onTop(StickerView sticker) {
                // Moves the sticker to the end of stickerViews unless it is already last. The
                // order of the views inside stickerFrame is not changed here.
                int position = stickerViews.indexOf(sticker);
                if (position == stickerViews.size() - 1) {
                    return;
                }
                View moved = stickerViews.remove(position);
                stickerViews.add(stickerViews.size(), moved);
            }
        });

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        FrameLayout.LayoutParams stickerParams = new FrameLayout.LayoutParams(200, 200, Gravity.CENTER);
        stickerView.setLayoutParams(stickerParams);
        // addView with these MATCH_PARENT params replaces the 200 by 200 params set just before,
        // so the sticker view fills stickerFrame.
        stickerFrame.addView(stickerView, layoutParams);
        stickerHolders.add(new StickerHolder(stickerView, currentPage - 1, true, true));
        stickerViews.add(stickerView);
        selectSticker(stickerView);
    }

    private void selectSticker(StickerView stickerView) {
        if (selectedSticker != null) {
            selectedSticker.setInEdit(false);
        }
        selectedSticker = stickerView;

        stickerView.setInEdit(true);
    }

    /**
     * Draws whatever mainImageFrame shows at this moment and names the file from currentPage. It
     * has to run before the frame switches to another image.
     */
    private void saveEditedImage() {
        capturedBitmap = cropToContent(captureView(mainImageFrame));
        saveToCache(capturedBitmap);
    }

    private Bitmap captureView(View view) {
        // Needs a laid-out view, because Bitmap.createBitmap throws IllegalArgumentException when
        // the width or height is zero.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Checks every pixel to find the bounding box of pixels with alpha above 0 and returns that
     * region as a new bitmap. Example: in a 100x80 capture whose visible pixels span x 10..89 and
     * y 5..74, the result is 80x70, starting at (10, 5).
     */
    Bitmap cropToContent(Bitmap bmp) {
        int imgHeight = bmp.getHeight();
        int imgWidth = bmp.getWidth();
        int i, j;
        int firstX, lastX;
        int firstY, lastY;
        // The start values lie outside the image, so the first visible pixel sets all four bounds.
        firstX = imgWidth;
        lastX = -1;

        firstY = imgHeight;
        lastY = -1;
        for (j = 0; j < bmp.getHeight(); j++) {
            for (i = 0; i < bmp.getWidth(); i++) {
                if (((bmp.getPixel(i, j) >> 24) & 0xFF) > 0) {   // If pixel is not transparent
                    if (i < firstX)
                        firstX = i;
                    if (i > lastX)
                        lastX = i;
                    if (j < firstY)
                        firstY = j;
                    if (j > lastY)
                        lastY = j;
                }
            }
        }

        // lastX stays at -1 when no pixel passes the test, so null is returned only for a fully
        // transparent bitmap.
        if (lastX < firstX || lastY < firstY)
            return null;

        return Bitmap.createBitmap(bmp, firstX, firstY, lastX - firstX + 1, lastY - firstY + 1);
    }

    /**
     * Writes the bitmap as a quality-100 JPEG to .StickerTemp, replacing any earlier file for the
     * same image, then asks the media scanner to index the file. Errors during the write are
     * printed and not passed on.
     */
    private void saveToCache(Bitmap bitmap) {
        Log.v("TAG", "saveImageInCache is called");
        Environment.getExternalStorageDirectory();
        ensureTempDir();

        // Example: at adapter position 3 the file is image_2.jpg, which Done turns back into index
        // 2.
        String baseName = "image_" + (currentPage - 1);
        String fileName = baseName + ".jpg";
        if (new File(tempDir, fileName).exists()) {
            new File(tempDir, fileName).delete();
        }

        File myPath = new File(tempDir, fileName);
        myPath.renameTo(myPath);

        String fileUri = "file://" + tempDir.getAbsolutePath() + "/" + fileName;

        String filePath = tempDir.getAbsolutePath() + "/" + fileName;
        savedPath = null;
        savedPath = filePath;
        Log.d("cache uri=", fileUri + " uri2" + filePath);

        try {
            FileOutputStream out = new FileOutputStream(myPath);

            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();

            MediaScannerConnection.scanFile(StickerImageActivity.this, new String[]{savedPath}, new String[]{"image/jpeg"}, null);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Creates the app's output directory and the hidden .StickerTemp folder inside it when they
     * are missing. tempDir is set again on every call.
     */
    private void ensureTempDir() {
        if (!AppDirs.outputDir.exists()) {
            AppDirs.outputDir.mkdirs();
        }

        tempDir = new File(AppDirs.outputDir, ".StickerTemp");

        if (!tempDir.exists()) {
            tempDir.mkdirs();
        }
    }
}

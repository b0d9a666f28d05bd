/*
 * Lets the user place text stickers over one image from the application's selected list and writes
 * the combined picture back into that list. A horizontal strip of thumbnails, padded with a
 * placeholder entry at each end, snaps so that one image sits centred. The scroll offset in
 * scrolledX and the item sizes measured just before the first draw decide which image the large
 * preview shows. Typed text is drawn through a hidden TextView in a dialog, trimmed to its visible
 * pixels and added to the frame as a StickerView. activeSticker tracks the sticker in edit mode,
 * and the tick button flattens the frame to a JPEG before returning RESULT_OK.
 */
package dalrelia.moviemaker.garba.navratrimoviemaker.activity;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Random;

import dalrelia.moviemaker.garba.navratrimoviemaker.R;
import dalrelia.moviemaker.garba.navratrimoviemaker.helper.MyApplication;

import unnamed.AppDirs;
import unnamed.StickerAdapter;
import unnamed.StickerDeselectListener;
import unnamed.StickerItem;
import unnamed.StickerView;
import unnamed.TextPagerAdapter;

public class TextImageActivity extends AppCompatActivity implements View.OnClickListener, TabLayout.OnTabSelectedListener {

    /**
     * Shared way to take the current sticker out of edit mode; it is used by frame taps, the
     * settings Done button, the save path and the sticker callback. It does nothing while no
     * sticker exists.
     */
    StickerDeselectListener deselectListener = new StickerDeselectListener() {
        @Override
        public void onDeselect() {
            if (activeSticker != null) {
                activeSticker.setInEdit(false);
            }
        }
    };

    /**
     * Handed to every new StickerView so that a deselect raised inside a sticker reaches the same
     * listener as taps on the frame.
     */
    StickerView.Callback stickerCallback = new StickerView.Callback() {
        @Override
        public void onDeselect() {
            deselectListener.onDeselect();
        }
    };

    /**
     * Width of one thumbnail in pixels, read from the item_dob_width dimension when the strip is
     * first drawn.
     */
    public float itemWidth;
    /**
     * Distance from the strip's left edge to where an item must start to be centred: (listWidth -
     * itemWidth) / 2. For a 1080 px strip and 200 px items this is 440.
     */
    public float centerOffset;
    /**
     * Leading padding passed to the adapter; it equals centerOffset, so at scrolledX 0 the first
     * real image is centred.
     */
    public float startPadding;

    /**
     * Running sum of horizontal scroll deltas since the layout was set up; every page calculation
     * is derived from it.
     */
    public int scrolledX;
    public int listWidth;

    private TextView textSetDone;

    private ImageView icBack; // back
    private ImageView icDone; // tick


    private RecyclerView rvThumbnails;
    private StickerAdapter thumbnailAdapter;

    private ImageView ivAddText; // text icon
    private TabLayout tabLayoutText;
    private BottomSheetBehavior<View> bottomSheetBehavior;
    private ViewPager pagerText;

    private FrameLayout frmMainText;
    private Canvas captureCanvas;
    private Bitmap captureBitmap;


    private StickerView activeSticker;
    /**
     * Thumbnail entries: one per selected image, plus a placeholder at index 0 and at the end.
     * Real image k sits at index k + 1.
     */
    private ArrayList<StickerItem> imageItems = new ArrayList<>();
    /**
     * Stickers in the order they were added; onTop moves a sticker to the end and delete removes
     * it.
     */
    private ArrayList<View> textViews = new ArrayList<>();
    /**
     * Random ids given to stickers, so the delete handler can look them up in frmMainText.
     */
    private ArrayList<Integer> textIds = new ArrayList<>();

    private ImageView ivText;
    private TextView textSetting;
    private MyApplication myApplication;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_image);
        // Must be set before setupViews, because building the thumbnail list reads the selected
        // images from it.
        myApplication = MyApplication.getInstance();
        setupViews();

    }

    private void setupViews() {
        icBack = findViewById(R.id.icBack);
        icBack.setOnClickListener(this);

        icDone = findViewById(R.id.icDone);
        icDone.setOnClickListener(this);

        frmMainText = findViewById(R.id.frmMainText);

        ivText = findViewById(R.id.ivText);
        rvThumbnails = findViewById(R.id.rv_tasks_date);

        textSetting = findViewById(R.id.textSetting);
        textSetting.setOnClickListener(this);

        ivAddText = findViewById(R.id.ivAddText);
        ivAddText.setOnClickListener(this);

        bottomSheetBehavior = BottomSheetBehavior.from(findViewById(R.id.bottom_sheet_text));
        // Any drag is turned straight back to collapsed, so the sheet opens and closes only
        // through the settings and Done buttons.
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {

            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {

            }
        });
        // The sheet starts hidden until textSetting expands it.
        if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        }

        tabLayoutText = findViewById(R.id.tabLyoutText);
        pagerText = findViewById(R.id.pagerText);

        textSetDone = findViewById(R.id.textSetDone);
        textSetDone.setOnClickListener(this);

        tabLayoutText.addTab(tabLayoutText.newTab());
        tabLayoutText.addTab(tabLayoutText.newTab());
        tabLayoutText.addTab(tabLayoutText.newTab());
        tabLayoutText.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayoutText.setOnTabSelectedListener(this);


        // Linking the pager rebuilds the tabs from the adapter's pages, so the icons are set in
        // the loop that follows, after the adapter is attached. The loop assumes three pages.
        tabLayoutText.setupWithViewPager(pagerText);

        final TextPagerAdapter textPagerAdapter = new TextPagerAdapter(getSupportFragmentManager(), tabLayoutText.getTabCount());
        pagerText.setAdapter(textPagerAdapter);
        for (int i = 0; i < tabLayoutText.getTabCount(); i++) {

            switch (i) {
                case 0:
                    tabLayoutText.getTabAt(0).setIcon(R.drawable.ic_color);
                    break;
                case 1:
                    tabLayoutText.getTabAt(1).setIcon(R.drawable.ic_fontstyle);
                    break;
                case 2:
                    tabLayoutText.getTabAt(2).setIcon(R.mipmap.ic_launcher);
                    break;

            }
        }
        // A tap on empty frame space ends editing of the current sticker.
        frmMainText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deselectListener.onDeselect();
            }
        });


        initThumbnailList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.icBack:
                finish();
                break;

            case R.id.ivAddText:
                showTextDialog();
                break;

            case R.id.textSetting:
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                break;

            case R.id.textSetDone:
                deselectListener.onDeselect();
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                break;

            // Editing is ended before the save, so the sticker is out of edit mode when the frame
            // is captured. The result is RESULT_OK even when the save step caught an exception.
            case R.id.icDone:
                deselectListener.onDeselect();
                saveShownImage();
                setResult(RESULT_OK);
                finish();
                break;


        }
    }


    /**
     * Schedules two preview refreshes and defers all geometry and adapter setup until the strip is
     * measured. Both delayed tasks use thumbnailAdapter and itemWidth, so they rely on the
     * pre-draw callback having run first.
     */
    public void initThumbnailList() {


        if (rvThumbnails != null) {
            // At 300 ms scrolledX is still 0, so the preview shows the first real image (list
            // index 1). This replaces the selection of the last image made in onPreDraw.
            rvThumbnails.postDelayed(new Runnable() {
                @Override
                public void run() {
                    updatePreview();
                }
            }, 300);

            // After 5 s the strip scrolls toward the last entry. The preview refreshes at once
            // from the current offset, and again through snapToPage when the scroll goes idle.
            rvThumbnails.postDelayed(new Runnable() {
                @Override
                public void run() {
                    rvThumbnails.smoothScrollToPosition(thumbnailAdapter.getItemCount() - 1);
                    updatePreview();

                }
            }, 5000);

        }


        rvThumbnails.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                // The listener removes itself, so measurement and adapter setup happen only once.
                rvThumbnails.getViewTreeObserver().removeOnPreDrawListener(this);
                listWidth = rvThumbnails.getMeasuredWidth();
                itemWidth = getResources().getDimension(R.dimen.item_dob_width);
                centerOffset = (listWidth - itemWidth) / 2;
                startPadding = centerOffset;
                scrolledX = 0;

                LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                rvThumbnails.setLayoutManager(layoutManager);
                rvThumbnails.addOnScrollListener(new RecyclerView.OnScrollListener() {

                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int scrollState) {
                        super.onScrollStateChanged(recyclerView, scrollState);
                        synchronized (this) {
                            // The page is fixed only when scrolling stops, so a fling ends with an
                            // image centred.
                            if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                                snapToPage(recyclerView);
                            }

                        }
                    }

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        scrolledX += dx;

                    }
                });

                buildImageList();
                thumbnailAdapter = new StickerAdapter(TextImageActivity.this, imageItems, (int) startPadding);
                rvThumbnails.setAdapter(thumbnailAdapter);

                // With the list holding n images plus two placeholders, index count - 2 is the
                // last real image. For example, three images give five entries, so index 3 is
                // selected.
                thumbnailAdapter.setSelectedPosition(thumbnailAdapter.getItemCount() - 2);

                ivText.setImageBitmap(BitmapFactory.decodeFile(imageItems.get(thumbnailAdapter.getItemCount() - 2).imagePath));

                return true;
            }
        });


    }

    /**
     * Copies path and name from each selected image as view type 2. The same placeholder object,
     * of view type 1, is then put at both ends: three images give [P, A, B, C, P].
     */
    private void buildImageList() {
        for (int i = 0; i < myApplication.getSelectedImages().size(); i++) {
            StickerItem item = new StickerItem();
            item.imagePath = myApplication.getSelectedImages().get(i).imagePath;
            item.imageName = myApplication.getSelectedImages().get(i).imageName;
            item.setViewType(2);
            imageItems.add(item);
        }

        // placeholder entries at both ends of the list
        StickerItem placeholder = new StickerItem();
        placeholder.setViewType(1);
        imageItems.add(0, placeholder);
        imageItems.add(placeholder);


    }

    /**
     * Snaps to the nearest page, clamped to real images. A page of -1 becomes 0. A page at or
     * beyond count - 2 is moved back one step; with five entries, page 3 becomes 2, the last real
     * image.
     */
    private void snapToPage(RecyclerView rv) {
        int page = shownPage();
        if (page == -1) {
            page = 0;
        } else if (page >= rv.getAdapter().getItemCount() - 2) {
            page--;
        }
        scrollToPage(rv, page);
    }

    /** The image centred in the strip, 0 being the first real image. */
    private int shownPage() {
        // The padding terms cancel while startPadding equals centerOffset, so this is
        // round(scrolledX / itemWidth). With 200 px items, scrolledX 250 gives round(1.25) = 1.
        return Math.round((scrolledX + centerOffset - startPadding) / itemWidth);
    }

    /**
     * Scrolls by the gap between the page's target offset (pageNo * itemWidth) and scrolledX. With
     * 200 px items, page 1 and scrolledX 250 give -50, a 50 px scroll back. No scroll is made when
     * the gap is 0, but the preview is refreshed either way.
     */
    private void scrollToPage(RecyclerView rv, int pageNo) {
        float x = (pageNo * itemWidth) + startPadding;
        x -= centerOffset;
        x -= scrolledX;
        if (x != 0) {
            rv.smoothScrollBy((int) x, 0);
        }
        updatePreview();
    }

    private void updatePreview() {


        int page = shownPage();
        // Page numbers count real images from 0, and the list has a placeholder at index 0, so one
        // is added to reach the list index.
        page += 1;
        thumbnailAdapter.setSelectedPosition(page);
        ivText.setImageBitmap(BitmapFactory.decodeFile(imageItems.get(page).imagePath));

    }

    /**
     * Keeps a single sticker in edit mode by turning off the previous one before marking the new
     * one.
     */
    private void selectSticker(StickerView sticker) {
        if (activeSticker != null) {
            activeSticker.setInEdit(false);
        }
        activeSticker = sticker;

        sticker.setInEdit(true);

    }

    private Bitmap bitmapText;
    private int idStick;

    /**
     * Builds a full-width, untitled dialog with a transparent background. On OK, the text is
     * rendered into a bitmap and added to frmMainText as a new sticker in edit mode. Cancel, or a
     * tap outside, closes the dialog without adding anything.
     */
    private void showTextDialog() {
        final Dialog dialog = new Dialog(TextImageActivity.this);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.text_dialog_new);
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(true);
        final EditText edText = dialog.findViewById(R.id.edText);
        TextView txtCancel = dialog.findViewById(R.id.txtCancel);
        TextView txtOk = dialog.findViewById(R.id.txtOk);
        final TextView txtTemp = dialog.findViewById(R.id.txtTemp);
        txtTemp.setDrawingCacheEnabled(true);

        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });


        txtOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Empty input shows a toast and leaves the dialog open.
                if (!edText.getText().toString().isEmpty()) {


                    txtTemp.setText(edText.getText().toString());


                    // The text is drawn in white at the value_20 size, keeping the edit field's
                    // alignment.
                    txtTemp.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.value_20));
                    txtTemp.setTextColor(getResources().getColor(R.color.white));
                    txtTemp.setGravity(edText.getGravity());


                    ImageView textImage = new ImageView(TextImageActivity.this);

                    // The TextView's drawing cache is wrapped in an ImageView and captured again.
                    // It is then trimmed so that the sticker bitmap is only as large as the
                    // visible glyphs.
                    txtTemp.buildDrawingCache();
                    textImage.setImageBitmap(txtTemp.getDrawingCache());
                    bitmapText = captureView(textImage);
                    bitmapText = cropToContent(bitmapText);

                    txtTemp.setDrawingCacheEnabled(false);


                    // Takes the sticker added before out of edit mode.
                    deselectListener.onDeselect();
                    activeSticker = new StickerView(TextImageActivity.this, stickerCallback);
                    activeSticker.setBitmap(bitmapText);
                    Random rand = new Random();

                    idStick = rand.nextInt();
                    Log.e("id", String.valueOf(idStick));
                    // Turns a negative id positive: -37 - (2 * -37) = 37. An id of 0 is left
                    // unchanged.
                    if (idStick < 0) {
                        idStick = idStick - (2 * idStick);
                    }
                    activeSticker.setId(idStick);
                    // The id is recorded so onDeleteClick can find the sticker again with findViewById
                    // on frmMainText.
                    textIds.add(idStick);
                    frmMainText.addView(activeSticker);
                    textViews.add(activeSticker);

                    activeSticker.setInEdit(true);
                    selectSticker(activeSticker);

                    // The static selectedViewId is what onDeleteClick matches against the recorded
                    // ids.
                    StickerView.selectedViewId = activeSticker.getViewId();

                    activeSticker.setOperationListener(new StickerView.OperationListener() {
                        @Override
                        public void onDeleteClick() {


                            Log.e("delete", String.valueOf(StickerView.selectedViewId));

                            // Scans every recorded id and takes the frame child whose id equals
                            // selectedViewId as the sticker to remove. If none matches,
                            // activeSticker keeps its earlier value and that sticker is the one
                            // removed.
                            for (int i = 0; i < textIds.size(); i++) {
                                View view = frmMainText.findViewById(textIds.get(i));
                                if (textIds.get(i).intValue() == StickerView.selectedViewId) {
                                    if (view instanceof StickerView) {
                                        activeSticker = (StickerView) view;
                                    }


                                }

                            }


                            textViews.remove(activeSticker);
                            frmMainText.removeView(activeSticker);

                        }

                        @Override
                        public void onEdit(StickerView sticker) {
                            // Moves edit mode from the current sticker to the one that was
                            // touched.
                            activeSticker.setInEdit(false);
                            activeSticker = sticker;
                            activeSticker.setInEdit(true);

                        }

                        @Override
                        public void onTop(StickerView sticker) {
                            // Reorders only textViews, moving the sticker to the end: [a, b, c]
                            // with onTop(a) becomes [b, c, a]. It returns early if the sticker is
                            // already last.
                            int i = textViews.indexOf(sticker);
                            if (i == textViews.size() - 1) {
                                return;
                            }
                            sticker = (StickerView) textViews.remove(i);
                            textViews.add(textViews.size(), sticker);
                        }
                    });

                    dialog.dismiss();

                } else {
                    Toast.makeText(TextImageActivity.this, "Please Enter Text...", Toast.LENGTH_SHORT).show();
                }
            }
        });

        dialog.show();


        // The width is widened after show(), because the window's attributes are copied and
        // changed once the dialog is displayed.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
    }


    /**
     * Flattens the shown image with its texts, trimmed to the picture, into .TextImageTemp as
     * image_<index>.jpg, and puts it into the selection at that index.
     */
    private void saveShownImage() {
        // The file name and the list slot both use the zero-based real-image index of the centred
        // thumbnail. A failure while writing or replacing is only printed.
        int index = shownPage();
        File tempDir = new File(AppDirs.outputDir, ".TextImageTemp");
        tempDir.mkdirs();
        File file = new File(tempDir, "image_" + index + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            cropToContent(captureView(frmMainText)).compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
            StickerItem item = new StickerItem();
            item.setImagePath(file.getAbsolutePath());
            myApplication.replaceSelectedImage(index, item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * function to capture view to an image
     */
    private Bitmap captureView(View view) {
        // A view that has not been measured is measured, laid out at the origin and drawn at its
        // own size. A laid-out view is drawn at its current width and height. Either way, the
        // bitmap and canvas fields are replaced on each call.
        if (view.getMeasuredHeight() <= 0) {

            int widthSpec = ViewGroup.LayoutParams.WRAP_CONTENT;
            int heightSpec = ViewGroup.LayoutParams.WRAP_CONTENT;
            view.measure(widthSpec, heightSpec);

            captureBitmap = Bitmap.createBitmap(view.getMeasuredWidth(),
                    view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            captureCanvas = new Canvas(captureBitmap);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            view.draw(captureCanvas);

            return captureBitmap;

        } else {

            captureBitmap = Bitmap.createBitmap(view.getWidth(),
                    view.getHeight(), Bitmap.Config.ARGB_8888);

            captureCanvas = new Canvas(captureBitmap);
            view.layout(view.getLeft(), view.getTop(), view.getRight(),
                    view.getBottom());
            view.draw(captureCanvas);


            return captureBitmap;

        }

    }





    /**
     * Returns the smallest sub-bitmap holding every pixel with nonzero alpha. Pixels from x 10 to
     * 59 and y 5 to 24 give a 50 by 20 crop at (10, 5). It returns null when every pixel is fully
     * transparent. Each pixel is read once, so the cost grows with width times height.
     */
    Bitmap cropToContent(Bitmap bitmap) {

        int width = bitmap.getWidth();

        int height = bitmap.getHeight();

        // The bounds start inverted (top = height, bottom = -1), so any pixel with nonzero alpha
        // pulls them in.
        int top = height, bottom = -1, left = width, right = -1;

        for (int y = 0; y < bitmap.getHeight(); ++y) {


            for (int x = 0; x < bitmap.getWidth(); ++x) {

                if (Color.alpha(bitmap.getPixel(x, y)) > 0) {

                    if (x < left)

                        left = x;

                    if (x > right)

                        right = x;

                    if (y < top)

                        top = y;

                    if (y > bottom)

                        bottom = y;

                }

            }

        }


        if (bottom < top || right < left)

            return null;


        return Bitmap.createBitmap(bitmap, left, top, right - left + 1, bottom - top + 1);

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Keeps the pager in step when a tab is picked directly.
        pagerText.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }


    @Override
    public void onBackPressed() {
        // Back first hides an open settings sheet and only leaves the screen when the sheet is not
        // expanded.
        if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {

            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        } else {


            super.onBackPressed();
        }
    }

}

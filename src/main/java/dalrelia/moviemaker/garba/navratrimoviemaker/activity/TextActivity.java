/*
 * Lets the user place text on a series of images held by MyApplication and writes the results back
 * to it. A horizontal thumbnail strip snaps one image to its centre, and that image becomes the
 * page shown at full pixel size in mainTextLayout. Each text view is tied to the page index that
 * was current when it was made, and only the current page's texts are visible. When the user
 * leaves a page that has text, or taps done, the page is flattened into a JPEG named by its index
 * in a hidden temp folder. On done, each such file replaces the image at that index in
 * MyApplication. The public style methods all act on currentText, which is set by adding, tapping
 * or paging.
 */
package dalrelia.moviemaker.garba.navratrimoviemaker.activity;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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

import dalrelia.moviemaker.garba.navratrimoviemaker.R;
import dalrelia.moviemaker.garba.navratrimoviemaker.helper.MyApplication;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

import unnamed.StickerAdapter;
import unnamed.TextPagerAdapter;
import unnamed.PageTextItem;
import unnamed.StickerItem;
import unnamed.StickerDeselectListener;
import unnamed.StickerView;
import unnamed.TextEntry;
import unnamed.TextStickerView;
import unnamed.BaseStickerView;
import unnamed.AppDirs;

public class TextActivity extends AppCompatActivity implements View.OnClickListener, TabLayout.OnTabSelectedListener {
    /**
     * Holds the id of the text last added or tapped. Ids are handed out as 0, 1, 2… while entries
     * are appended to textEntries in the same order and never removed, so this value is also a
     * valid textEntries index.
     */
    public static int selectedIndex;
    /**
     * Holds the content of the selected text, copied from its TextEntry whenever the selection
     * changes.
     */
    public static CharSequence selectedText;
    private ImageView backButton, doneButton, textImage, addTextButton;
    private TextView textSettingView;
    private android.widget.FrameLayout mainTextLayout, textContainer;
    private RecyclerView thumbnailList;
    private ArrayList<StickerItem> thumbnails = new ArrayList<>();
    private StickerAdapter thumbnailAdapter;
    /**
     * scrollOffset is the running sum of every horizontal dx reported by the strip since it was
     * set up, so it measures how far the list has scrolled from its start. listWidth is the
     * strip's measured width.
     */
    public int scrollOffset, listWidth;
    /**
     * The left edge at which one item sits centred in the strip, worked out once in the pre-draw
     * listener as (listWidth - itemWidth) / 2.
     */
    public float centerOffset;
    /**
     * Set equal to centerOffset and passed to StickerAdapter, so the centerOffset - leftOffset
     * term in the position maths is always zero.
     */
    public float leftOffset;
    public float itemWidth;
    private int accentColor;
    private int whiteColor;
    private TabLayout tabLayout;
    private ViewPager pager;
    private BottomSheetBehavior<View> bottomSheet;
    private TextView setDoneText;
    private boolean hasPendingText = false;
    private TextStickerView newText;
    /**
     * Has one entry per text ever created, at the index equal to that text's view id; deleting a
     * text leaves its entry here.
     */
    ArrayList<TextEntry> textEntries = new ArrayList<>();
    /**
     * selectionStable and previousIndex are flipped by textSelectListener and reset by taps on the
     * empty canvas or on done. After a text is selected they are false and the selected index.
     */
    private boolean selectionStable = true;
    private TextStickerView currentText;
    /**
     * Id of the text recorded as selected the last time selectionStable was true or the selection
     * moved to a different text.
     */
    private int previousIndex;
    Dialog textDialog;
    EditText textInput;
    TextView cancelButton, okButton, tempView;
    DiscreteSeekBar textSizeBar;
    ImageView alignLeftButton, alignCenterButton, alignRightButton;
    /**
     * Next id to give a new text. It only grows, so ids stay unique and match positions in
     * textEntries.
     */
    int nextTextId = 0;
    /**
     * Adapter position of the centred thumbnail. Position 0 is the blank pad, so the page index is
     * always selectedPosition - 1.
     */
    private int selectedPosition = 0;
    /**
     * Rebuilt on every page change to hold just the current page's text views; its first element
     * becomes currentText.
     */
    private ArrayList<TextStickerView> textViews;
    /**
     * Ties every live text view to the page index it was created on. A text deleted by
     * deleteSelectedText is dropped from here.
     */
    private ArrayList<PageTextItem> textItems = new ArrayList<>();
    private Bitmap snapshot;
    private File tempDir;
    /**
     * Source of the images to edit and target of the replaced ones. It must be set before the
     * thumbnail pre-draw listener runs, because loadThumbnails reads from it.
     */
    private MyApplication app;
    /**
     * Absolute path of the last file written, passed to the media scanner.
     */
    private String savedPath;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_image);
        ensureTempDir();
        app = MyApplication.getInstance();
        initViews();
    }

    /**
     * Creates the app directory first, then the hidden temp folder inside it. It runs again before
     * every save, so a folder removed while the screen is open is made again.
     */
    private void ensureTempDir() {
        if (!AppDirs.appDirectory.exists()) {
            AppDirs.appDirectory.mkdirs();
        }
        // The leading dot marks the folder as hidden by the usual Unix convention.
        tempDir = new File(AppDirs.appDirectory, ".TextTemp");
        if (!tempDir.exists()) {
            tempDir.mkdirs();
        }
    }

    private void initViews() {
        backButton = findViewById(R.id.icBack);
        backButton.setOnClickListener(this);

        doneButton = findViewById(R.id.icDone);
        doneButton.setOnClickListener(this);

        mainTextLayout = findViewById(R.id.frmMainText);
        textContainer = findViewById(R.id.frmText);
        textImage = findViewById(R.id.ivText);
        thumbnailList = findViewById(R.id.rv_tasks_date);

        textSettingView = findViewById(R.id.textSetting);
        textSettingView.setOnClickListener(this);

        addTextButton = findViewById(R.id.ivAddText);
        addTextButton.setOnClickListener(this);

        // The settings sheet is opened only by the settings button and closed by the set-done text
        // or Back.
        bottomSheet = BottomSheetBehavior.from(findViewById(R.id.bottom_sheet_text));

        // Any drag on the sheet is answered at once by forcing it back to collapsed, so the user
        // cannot move it by hand.
        bottomSheet.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onSlide(View sheet, float slideOffset) {
            }
            @Override
            public void onStateChanged(View sheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                    bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }
        });

        // The sheet starts hidden, not peeking, until text settings are asked for.
        if (bottomSheet.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
            bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
        }

        tabLayout = findViewById(R.id.tabLyoutText);
        pager = findViewById(R.id.pagerText);

        setDoneText = findViewById(R.id.textSetDone);
        setDoneText.setOnClickListener(this);

        tabLayout.addTab(tabLayout.newTab());
        tabLayout.addTab(tabLayout.newTab());
        tabLayout.addTab(tabLayout.newTab());
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setOnTabSelectedListener(this);
        tabLayout.setupWithViewPager(pager);

        // The page count comes from the three tabs added above, so the adapter gets three pages:
        // colour, style and settings in that order.
        TextPagerAdapter adapter = new TextPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        pager.setAdapter(adapter);

        // Gives each of the three tab positions its own icon; any other position would get none.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            switch (i) {
                case 0:
                    tabLayout.getTabAt(i).setIcon(R.drawable.selected_tcolor);
                    break;
                case 1:
                    tabLayout.getTabAt(i).setIcon(R.drawable.selected_tstyle);
                    break;
                case 2:
                    tabLayout.getTabAt(i).setIcon(R.drawable.selected_tsetting);
                    break;
            }
        }

        // A tap on the page outside any text hides the controls of every text. selectionStable is
        // set back to true unless a newly selected text is still pending.
        mainTextLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deselectAllTexts();
                if (selectionStable && selectedIndex != previousIndex) {
                    return;
                }
                selectionStable = true;
            }
        });

        setupThumbnailList();
        // textItems is still empty at this point, so the settings button always starts hidden.
        if (textItems.size() == 0) {
            textSettingView.setVisibility(View.GONE);
        } else {
            textSettingView.setVisibility(View.VISIBLE);
        }

        accentColor = getResources().getColor(R.color.colorAccent);
        whiteColor = getResources().getColor(R.color.white);
    }

    @Override
    public void onClick(View view) {
        // Back leaves without a result. Only done sets RESULT_OK and writes the edited pages back.
        switch (view.getId()) {
            case R.id.icBack:
                finish();
                break;

            case R.id.ivAddText:
                showTextDialog();
                break;

            // The three alignment buttons live in the text dialog. Their gravity on the input box
            // is copied to the new text when it is added, so they require the dialog to have been
            // shown.
            case R.id.ivAlignCenter:
                textInput.setGravity(Gravity.CENTER);
                break;

            case R.id.ivAlignLeft:
                textInput.setGravity(Gravity.LEFT);
                break;

            case R.id.ivAlignRight:
                textInput.setGravity(Gravity.RIGHT);
                break;

            // Done first hides all text controls so they are not captured in the snapshot, then
            // saves the current page, then hands every cached page back to MyApplication.
            case R.id.icDone:
                deselectAllTexts();
                if (selectionStable && selectedIndex != previousIndex) {
                } else {
                    selectionStable = true;
                }

                Log.i("jj", "icdone: " + (selectedPosition - 1));
                // The page is flattened into its cache file only if some text belongs to it; pages
                // without text keep their original image.
                for (int i = 0; i < textItems.size(); i++) {
                    Log.i("jj", "onClick: " + textItems.get(i).getPageIndex() + " " + (selectedPosition - 1));

                    if (textItems.get(i).getPageIndex() == (selectedPosition - 1)) {
                        saveCurrentSnapshot();
                        Log.i("jj", "onActivityResult: " + (selectedPosition - 1));
                        textItems.get(i).setModified(false);
                    }
                }

                for (int i = 0; i < textItems.size(); i++) {
                    Log.i("jj", "onClick: " + textItems.get(i).getPageIndex() + " " + (selectedPosition - 1));

                    if (textItems.get(i).getPageIndex() == (selectedPosition - 1)) {
                        saveCurrentSnapshot();
                        Log.i("jj", "onActivityResult: " + (selectedPosition - 1));
                        textItems.get(i).setModified(false);
                    }
                }

                // On the first page the snapshot is saved even when no text was added. Before
                // that, only the first page's texts are made visible.
                if ((selectedPosition - 1) == 0) {
                    if (textItems.size() != 0) {
                        for (int i = 0; i < textItems.size(); i++) {
                            if ((selectedPosition - 1) == textItems.get(i).getPageIndex()) {
                                textItems.get(i).getTextView().setVisibility(View.VISIBLE);
                            } else {
                                textItems.get(i).getTextView().setVisibility(View.INVISIBLE);
                            }
                            Log.i("jj", "setFirstSticker: " + textItems.get(i).getPageIndex() + " " + textItems.get(i).getTextView());
                        }
                    }
                    saveCurrentSnapshot();
                }

                // Reads back every cached page. Only files over 1024 bytes whose names contain
                // .jpg, .png or .jpeg are used; smaller ones are only logged and left out.
                File[] files = tempDir.listFiles();

                if (files != null) {
                    for (int i = files.length - 1; i >= 0; i--) {
                        String path = files[i].toString();
                        File imageFile = new File(path);

                        if (imageFile.length() > 1024) {
                            if (imageFile.toString().contains(".jpg") || imageFile.toString().contains(".png") || imageFile.toString().contains(".jpeg")) {
                                String fileName = imageFile.getName();
                                // Strips every non-digit from the name to recover the page index.
                                // For example, image_3.jpg becomes "3", so the file replaces
                                // selected image 3.
                                fileName = fileName.replaceAll("\\D+", "");
                                StickerItem item = new StickerItem();
                                item.setImagePath(path);
                                // Each file becomes a new StickerItem that points at the cached
                                // path, and it takes the place of the image at that index.
                                app.replaceSelectedImage(Integer.parseInt(fileName), item);
                            }
                        } else {
                            Log.i("Invalid Image", "Delete Image");
                        }
                        System.out.println(path);
                    }
                } else {
                    System.out.println("Empty Folder");
                }

                // RESULT_OK is reported only after the cached pages are pushed into MyApplication.
                setResult(Activity.RESULT_OK);
                finish();
                break;

            case R.id.textSetDone:
                deselectAllTexts();
                bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
                break;

            case R.id.textSetting:
                bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
                break;
        }
    }

    public void setupThumbnailList() {
        if (thumbnailList != null) {
            // The delayed first selection needs thumbnailAdapter and thumbnails, which are only
            // built in the pre-draw listener below, so that listener must run within this 300 ms.
            thumbnailList.postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateSelectedPosition();
                }
            }, 300);
        }

        // Layout maths needs the strip's real width, so setup waits for the first pre-draw. The
        // listener removes itself so it runs only once.
        thumbnailList.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                thumbnailList.getViewTreeObserver().removeOnPreDrawListener(this);
                listWidth = thumbnailList.getMeasuredWidth();

                itemWidth = getResources().getDimension(R.dimen.item_dob_width);
                // For example, a 1080 px wide strip with 200 px items gives centerOffset 440,
                // which is the left edge that centres one item.
                centerOffset = (listWidth - itemWidth) / 2.0f;
                leftOffset = centerOffset;
                scrollOffset = 0;

                // The layout manager is created here rather than in onCreate so it is attached at
                // the same moment as the adapter.
                LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                thumbnailList.setLayoutManager(layoutManager);

                // scrollOffset is kept by summing dx, because the strip offers no direct read of
                // its total scroll here. When scrolling stops, the list snaps to the nearest item.
                thumbnailList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        synchronized (this) {
                            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                                snapToItem(recyclerView);
                            }
                        }
                    }

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        scrollOffset += dx;
                    }
                });

                // The thumbnails must be filled before the adapter is built, and the adapter
                // receives leftOffset so it can pad the ends.
                loadThumbnails();
                thumbnailAdapter = new StickerAdapter(TextActivity.this, thumbnails, (int) leftOffset);
                thumbnailList.setAdapter(thumbnailAdapter);

                deselectAllTexts();
                // Adapter position 1 is the first real image, because position 0 is the blank pad.
                // selectedPosition is still 0 here, so the visibility loop below hides every text.
                thumbnailAdapter.setSelectedPosition(1);

                if (textItems.size() != 0) {
                    for (int i = 0; i < textItems.size(); i++) {
                        if ((selectedPosition - 1) == textItems.get(i).getPageIndex()) {
                            textItems.get(i).getTextView().setVisibility(View.VISIBLE);
                        } else {
                            textItems.get(i).getTextView().setVisibility(View.INVISIBLE);
                        }
                    }
                }
                return true;
            }
        });
    }

    /**
     * Copies the path and data of each selected image into a view-type-2 item. Then one
     * view-type-1 item is put at both ends, so n images give n + 2 items, with image i at adapter
     * position i + 1.
     */
    private void loadThumbnails() {
        for (int i = 0; i < app.getSelectedImages().size(); i++) {
            StickerItem item = new StickerItem();
            item.imagePath = app.getSelectedImages().get(i).imagePath;
            item.imageData = app.getSelectedImages().get(i).imageData;
            item.setViewType(2);
            thumbnails.add(item);
        }

        // the same blank item pads both ends of the list
        StickerItem startItem = new StickerItem();
        startItem.setViewType(1);
        thumbnails.add(0, startItem);
        thumbnails.add(startItem);
    }

    /**
     * Turns the scroll distance into an item offset k, where k means adapter position k + 1 is
     * centred, then scrolls there.
     */
    private void snapToItem(RecyclerView recyclerView) {
        // With leftOffset equal to centerOffset this is round(scrollOffset / itemWidth). For
        // example, 530 px with 200 px items gives round(2.65) = 3.
        int targetPos = Math.round((scrollOffset + centerOffset - leftOffset) / itemWidth);
        // A small overscroll past the start rounds to -1 and is pulled back to 0, the first image.
        if (targetPos == -1) {
            targetPos = 0;
        } else if (targetPos >= recyclerView.getAdapter().getItemCount() - 2) {
            targetPos--;
        }
        scrollToIndex(recyclerView, targetPos);
    }

    private void scrollToIndex(RecyclerView recyclerView, int index) {
        // The pixels still needed to centre the target. For example, index 3, 200 px items and
        // scrollOffset 530 give 600 - 530 = 70, so the list smooth-scrolls 70 px right.
        float offset = (index * itemWidth) + leftOffset - centerOffset - scrollOffset;
        // A smooth scroll ends in another idle event and another snap. That pass finds a zero
        // offset, starts no scroll, and so ends the cycle.
        if (offset != 0.0f) {
            recyclerView.smoothScrollBy((int) offset, 0);
        }
        // Runs before the smooth scroll has moved scrollOffset. For an unclamped target the old
        // offset rounds to the same index, so the page shown matches the target.
        updateSelectedPosition();
    }

    private void updateSelectedPosition() {
        // Adds 1 to the item offset to get the adapter position, skipping the leading pad. For
        // example, 530 px over 200 px items gives position 4, which is page 3.
        int newSelectedPosition = Math.round((scrollOffset + centerOffset - leftOffset) / itemWidth) + 1;
        deselectAllTexts();

        // This must run before selectedPosition is updated below. It flattens the page being left,
        // and a later run would write the file under the new page's name. Pages with no text are
        // not saved.
        for (int i = 0; i < textItems.size(); i++) {
            if (textItems.get(i).getPageIndex() == (selectedPosition - 1)) {
                saveCurrentSnapshot();
                Log.i("jj", "onActivityResult: " + (selectedPosition - 1));
                textItems.get(i).setModified(false);
            }
        }

        thumbnailAdapter.setSelectedPosition(newSelectedPosition);
        selectedPosition = newSelectedPosition;

        // The page image is decoded at full size. Both the frame and the image view are sized to
        // its pixel dimensions, so snapshots taken of mainTextLayout match the source image's
        // size.
        Bitmap bitmap = BitmapFactory.decodeFile(thumbnails.get(newSelectedPosition).imagePath);
        RelativeLayout.LayoutParams frameParams = new RelativeLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight());
        frameParams.width = bitmap.getWidth();
        frameParams.height = bitmap.getHeight();
        mainTextLayout.setLayoutParams(frameParams);

        android.widget.FrameLayout.LayoutParams imageParams = new android.widget.FrameLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight());
        textImage.setLayoutParams(imageParams);
        textImage.setImageBitmap(bitmap);
        textImage.setScaleType(ImageView.ScaleType.FIT_XY);

        // Only texts whose page index matches the new page are shown; every other text is hidden
        // but kept.
        textViews = new ArrayList<>();
        if (textItems.size() != 0) {
            for (int i = 0; i < textItems.size(); i++) {
                Log.i("jj", "setDateValue: " + textItems.get(i).getPageIndex() + " " + textItems.get(i).getTextView());

                if ((selectedPosition - 1) == textItems.get(i).getPageIndex()) {
                    textItems.get(i).getTextView().setVisibility(View.VISIBLE);
                    textViews.add(textItems.get(i).getTextView());
                } else {
                    textItems.get(i).getTextView().setVisibility(View.INVISIBLE);
                }
            }

            if (textViews.size() > 0) {
                Log.i("jj", "setDateValue: t " + textViews.get(0));
            }
        }

        Log.i("jj", "setDateValue: textcount: " + textViews.size());

        // The first text on the page becomes the target of the style methods. If the page has
        // none, currentText keeps its earlier value and the settings button is hidden.
        if (textViews.size() > 0) {
            currentText = textViews.get(0);
            textSettingView.setVisibility(View.VISIBLE);
        } else {
            textSettingView.setVisibility(View.GONE);
        }
    }

    /**
     * A new dialog and new input views are built on every call, so textInput, textSizeBar and the
     * alignment fields always refer to the most recent dialog.
     */
    private void showTextDialog() {
        textDialog = new Dialog(this);
        // It has to be requested before setContentView.
        textDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        textDialog.setContentView(R.layout.text_dialog_new);
        textDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        textDialog.setCanceledOnTouchOutside(true);

        textInput = textDialog.findViewById(R.id.edText);
        cancelButton = textDialog.findViewById(R.id.txtCancel);
        okButton = textDialog.findViewById(R.id.txtOk);
        textSizeBar = textDialog.findViewById(R.id.sbTextSize);

        alignLeftButton = textDialog.findViewById(R.id.ivAlignLeft);
        // The alignment buttons share the activity's click handler, which changes the gravity of
        // the current textInput.
        alignLeftButton.setOnClickListener(this);

        alignCenterButton = textDialog.findViewById(R.id.ivAlignCenter);
        alignCenterButton.setOnClickListener(this);

        alignRightButton = textDialog.findViewById(R.id.ivAlignRight);
        alignRightButton.setOnClickListener(this);

        // Every dialog starts at size 30. Each slider step resizes the input box live, in scaled
        // pixels, so the user sees the size before confirming.
        textSizeBar.setProgress(30);
        textSizeBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            @Override
            public void onStartTrackingTouch(DiscreteSeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
                textInput.setTextSize(value);
            }
        });

        tempView = textDialog.findViewById(R.id.txtTemp);
        tempView.setDrawingCacheEnabled(true);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textDialog.dismiss();
            }
        });

        // OK turns the typed text into a text view on the page; Cancel just closes the dialog.
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addTextFromDialog();
            }
        });

        // Closing by a tap outside adds nothing, the same as Cancel.
        textDialog.show();
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        Window window = textDialog.getWindow();
        params.copyFrom(window.getAttributes());
        // Applied once the dialog's window exists after show().
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }

    private void addTextFromDialog() {
        // An empty box shows a toast and keeps the dialog open, so the user can type and try
        // again.
        if (textInput.getText().toString().equals("")) {
            Toast.makeText(this, "add text first", Toast.LENGTH_SHORT).show();
        } else {
            hasPendingText = true;
            textDialog.dismiss();
            editDoneListener.onDeselect();
            String userText = textInput.getText().toString().trim();
            deselectAllTexts();

            newText = new TextStickerView(getApplicationContext(), textSelectListener);
            // The new text takes the pixel width and height of the input box, centred in
            // textContainer.
            android.widget.FrameLayout.LayoutParams textParams = new android.widget.FrameLayout.LayoutParams(textInput.getWidth(), textInput.getHeight(), Gravity.CENTER);
            newText.setLayoutParams(textParams);
            newText.setText(userText);
            newText.setGravity(textInput.getGravity());

            // Sizes of 15 or less are raised to 16. For example, a slider left at 10 yields a
            // 16-size text.
            if (textSizeBar.getProgress() <= 15) {
                textSizeBar.setProgress(16);
            }
            newText.setTextSize1(textSizeBar.getProgress());

            newText.setTextColor(Color.BLACK);
            // The view id, selectedIndex and the new TextEntry's index are all nextTextId, which
            // keeps textEntries.get(id) pointing at this text.
            newText.setId(nextTextId);
            selectedIndex = nextTextId;

            textContainer.addView(newText);
            // The text is tied to the page on screen now (selectedPosition - 1), which decides
            // when it is shown and which cache file it is saved into.
            textItems.add(new PageTextItem(newText, selectedPosition - 1, true, true));

            Animation fadeAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_out);
            newText.startAnimation(fadeAnim);
            textEntries.add(new TextEntry(nextTextId, newText, userText));
            selectedText = textEntries.get(selectedIndex).getText();
            currentText = textEntries.get(selectedIndex).getTextView();
            nextTextId++;

            // Tapping a text makes it the target of the style methods by looking up its entry by
            // view id.
            newText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedIndex = v.getId();
                    selectedText = textEntries.get(v.getId()).getText();
                    currentText = textEntries.get(selectedIndex).getTextView();
                }
            });

            // textItems has just grown by one, so this always shows the settings button.
            if (textItems.size() == 0) {
                textSettingView.setVisibility(View.GONE);
            } else {
                textSettingView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Hides the handles of every text ever made. Deleted texts are no longer in textContainer, so
     * their lookup finds nothing and they are skipped.
     */
    private void deselectAllTexts() {
        for (int i = 0; i < textEntries.size(); i++) {
            View view = textContainer.findViewById(textEntries.get(i).getViewId());
            if (view instanceof TextStickerView) {
                ((TextStickerView) view).setControlItemsHidden(true);
            }
        }
    }

    /**
     * This and the following style methods require a text to exist, since currentText is null
     * until the first text is added or a page with text is shown.
     */
    public void applyColor(int color) {
        Log.i("jj", "setColorChanged: " + selectedIndex);
        currentText.setTextColor(color);
    }

    public void applyTypeface(Typeface typeface) {
        currentText.setTypeface(typeface);
    }

    public void applyTextAlpha(float alpha) {
        currentText.setTextAlpha(alpha);
    }

    public void applyStyleFlags(boolean isBold, boolean isItalic) {
        currentText.applyStyleFlags(isBold, isItalic);
    }

    public void clearStyleFlags(boolean isBold, boolean isItalic) {
        currentText.clearStyleFlags(isBold, isItalic);
    }

    public void applyShadow(Boolean hasShadow) {
        currentText.setShadowToText(hasShadow);
    }

    public void deleteSelectedText() {
        // Removes the view from the page, drops every textItems entry that points at it, and
        // re-saves the page so its cache file no longer shows the text.
        textContainer.removeView(currentText);
        deselectAllTexts();

        if (selectionStable && selectedIndex != previousIndex) {
        } else {
            selectionStable = true;
        }

        // Walks backwards so that removing an entry does not shift the ones still to be checked.
        for (int i = textItems.size() - 1; i >= 0; i--) {
            if (textItems.get(i).getTextView() == currentText) {
                textItems.remove(i);
            }
        }
        // The page is re-flattened under the current page index even if it now has no text left.
        saveCurrentSnapshot();

        if (textItems.size() == 0) {
            textSettingView.setVisibility(View.GONE);
        } else {
            textSettingView.setVisibility(View.VISIBLE);
        }
    }

    public void rotateText() {
        // Each call turns the text one degree further.
        currentText.setRotation(currentText.getRotation() + 1.0f);
    }

    public void flipText() {
        // Each flip mirrors the selected text from its own current scale.
        if (currentText.getScaleX() > 0) {
            currentText.setScaleX(-1.0f);
        } else {
            currentText.setScaleX(1.0f);
        }
    }

    public void bringTextToFront() {
        currentText.bringToFront();
    }

    /**
     * Tab taps move the pager, so the tabs and the settings pages stay in step.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        pager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    /**
     * Back first closes an open settings sheet; only a second press leaves the screen.
     */
    @Override
    public void onBackPressed() {
        if (bottomSheet.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
        } else {
            super.onBackPressed();
        }
    }

    StickerDeselectListener editDoneListener = new StickerDeselectListener() {
        @Override
        public void onDeselect() {
            if (editSticker != null) {
                editSticker.setInEdit(false);
            }
        }
    };
    private StickerView editSticker;

    /**
     * Fired by a text view when it is selected. It reads selectedIndex as last set by adding or
     * tapping a text, and any exception from that lookup is ignored.
     */
    BaseStickerView.OnTextSelectedListener textSelectListener = new BaseStickerView.OnTextSelectedListener() {
        @Override
        public void onTextSelected() {
            try {
                editDoneListener.onDeselect();
                hasPendingText = true;
                selectedText = textEntries.get(selectedIndex).getText();
                currentText = textEntries.get(selectedIndex).getTextView();

                // The first selection after a reset, or a move to a different text, marks the
                // state unstable and records which text was chosen.
                if (selectionStable || selectedIndex != previousIndex) {
                    selectionStable = false;
                    previousIndex = selectedIndex;
                }
                deselectAllTexts();
            } catch (Exception ignored) {
            }
        }
    };

    /**
     * Flattens the visible page, crops it to its non-transparent bounds and writes it as the
     * current page's cache file.
     */
    private void saveCurrentSnapshot() {
        snapshot = cropTransparent(captureView(mainTextLayout));
        saveImageToCache(snapshot);
    }

    private Bitmap captureView(View view) {
        // The bitmap has the view's current size, so the view must already be laid out with a
        // non-zero width and height.
        Bitmap screenshot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(screenshot));
        return screenshot;
    }

    /**
     * Returns the smallest sub-image that holds every pixel with alpha above zero, or null when no
     * pixel qualifies. It makes one getPixel call per pixel, so the cost grows with the image
     * area.
     */
    Bitmap cropTransparent(Bitmap image) {
        int minX = image.getWidth();
        int maxX = -1;
        int minY = image.getHeight();
        int maxY = -1;

        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                // Bits 24–31 of an ARGB pixel are its alpha. Any pixel that is not fully
                // transparent widens the bounding box.
                if (((image.getPixel(x, y) >> 24) & 255) > 0) {
                    if (x < minX) minX = x;
                    if (x > maxX) maxX = x;
                    if (y < minY) minY = y;
                    if (y > maxY) maxY = y;
                }
            }
        }

        // The bounds start inverted (min at the size, max at -1), so they stay inverted only when
        // no pixel was found.
        if (maxX < minX || maxY < minY) return null;

        // Bounds are inclusive, hence the +1. For example, opaque pixels at x 10–19 and y 5–7 give
        // a 10 × 3 bitmap.
        return Bitmap.createBitmap(image, minX, minY, (maxX - minX) + 1, (maxY - minY) + 1);
    }

    /**
     * Writes the bitmap as a full-quality JPEG and then asks the media scanner to index it. If the
     * crop returned null, compress throws inside the try and the catch removes the file.
     */
    private void saveImageToCache(Bitmap image) {
        Log.v("TAG", "saveImageInCache is called");
        ensureTempDir();

        // The file name comes from the page on screen at the moment of the call. For example, page
        // index 2 writes image_2.jpg, which done later maps back to image 2.
        int index = selectedPosition - 1;
        Log.i("jj", "saveImage: " + index);

        String baseName = "image_" + index;
        String fileName = baseName + ".jpg";

        // delete existing cached
        File existing = new File(tempDir, fileName);
        if (existing.exists()) {
            existing.delete();
        }

        File outFile = new File(tempDir, fileName);
        outFile.renameTo(outFile);

        String uriPath = "file://" + tempDir.getAbsolutePath() + "/" + fileName;
        String filePath = tempDir.getAbsolutePath() + "/" + fileName;
        savedPath = null;
        savedPath = filePath;

        Log.d("cache uri=", uriPath + " uri2" + filePath);

        // The stream is closed by the try block even when compress throws.
        try (FileOutputStream outputStream = new FileOutputStream(outFile)) {
            image.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.flush();
            outputStream.close();

            // The scan runs only after a successful write, so only complete files are indexed.
            MediaScannerConnection.scanFile(this, new String[]{savedPath}, new String[]{"image/jpeg"}, null);
        } catch (Exception e) {
            e.printStackTrace();
            // A half-written file is not handed back on done.
            outFile.delete();
        }
    }
}

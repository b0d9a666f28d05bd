/*
 * Builds each page's controls in code from the page number in its arguments and tags every control
 * with its index. The fragment is the shared click and check listener and maps the tag back to a
 * TextActivity call. Page 0 is a row of colour swatches, page 1 a typeface row, three check boxes
 * and an alpha bar, and any other page the settings row. Each handler first checks that the host
 * is a TextActivity and otherwise returns.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import dalrelia.moviemaker.garba.navratrimoviemaker.activity.TextActivity;

/**
 * The text sheet's pages: 0 colour (a palette), 1 style (typeface, bold, italic, shadow, alpha), 2
 * setting (delete, rotate, flip, to front). They act on TextActivity's selected text; in any
 * other screen they do nothing.
 */
public class TextPagerAdapter extends FragmentPagerAdapter {
    /**
     * Swatch i shows COLORS[i], and onClick looks the colour up again by the tag.
     */
    static final int[] COLORS = {Color.BLACK, Color.WHITE, Color.RED, Color.GREEN, Color.BLUE,
            Color.YELLOW, Color.CYAN, Color.MAGENTA, Color.GRAY, 0xFFFF9800};
    static final String[] TYPEFACE_NAMES = {"Default", "Sans", "Serif", "Mono"};
    /**
     * Parallel to TYPEFACE_NAMES: label i shows name i set in typeface i.
     */
    static final Typeface[] TYPEFACES = {Typeface.DEFAULT, Typeface.SANS_SERIF, Typeface.SERIF, Typeface.MONOSPACE};
    /**
     * Order matters: onClick maps index 0 to delete, 1 to rotate, 2 to flip and anything else to
     * front.
     */
    static final String[] SETTINGS = {"Delete", "Rotate", "Flip", "Front"};

    private final int count;

    /**
     * count pages are offered; pages 2 and above all show the settings row.
     */
    public TextPagerAdapter(FragmentManager fragmentManager, int count) {
        super(fragmentManager);
        this.count = count;
    }

    @Override
    public Fragment getItem(int position) {
        TextPage page = new TextPage();
        Bundle arguments = new Bundle();
        arguments.putInt("page", position);
        page.setArguments(arguments);
        return page;
    }

    @Override
    public int getCount() {
        return count;
    }

    public static class TextPage extends Fragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
        /**
         * Set in onCreateView and read by the handlers to tell which page's control was used.
         */
        private int page;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            page = getArguments().getInt("page");
            // A LinearLayout is horizontal by default, so the swatches and the settings lie in one
            // row.
            LinearLayout layout = new LinearLayout(getContext());
            if (page == 0) {
                for (int i = 0; i < COLORS.length; i++) {
                    View swatch = new View(getContext());
                    swatch.setBackgroundColor(COLORS[i]);
                    addItem(layout, swatch, i);
                }
            } else if (page == 1) {
                layout.setOrientation(LinearLayout.VERTICAL);
                LinearLayout typefaces = new LinearLayout(getContext());
                for (int i = 0; i < TYPEFACES.length; i++) {
                    TextView label = label(TYPEFACE_NAMES[i]);
                    label.setTypeface(TYPEFACES[i]);
                    addItem(typefaces, label, i);
                }
                layout.addView(typefaces);
                LinearLayout boxes = new LinearLayout(getContext());
                String[] names = {"Bold", "Italic", "Shadow"};
                for (int i = 0; i < names.length; i++) {
                    CheckBox box = new CheckBox(getContext());
                    box.setText(names[i]);
                    // Tags 0 bold, 1 italic and 2 shadow, as onCheckedChanged reads them.
                    box.setTag(i);
                    box.setOnCheckedChangeListener(this);
                    boxes.addView(box, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                }
                layout.addView(boxes);
                SeekBar alphaBar = new SeekBar(getContext());
                alphaBar.setMax(100);
                // Starts at 100, full opacity. The fromUser check below ignores changes made by
                // code, and progress divided by 100 gives the alpha, e.g. 60 gives 0.6.
                alphaBar.setProgress(100);
                alphaBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        if (fromUser && getActivity() instanceof TextActivity) {
                            ((TextActivity) getActivity()).applyTextAlpha(progress / 100f);
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }
                });
                layout.addView(alphaBar);
            } else {
                for (int i = 0; i < SETTINGS.length; i++) {
                    addItem(layout, label(SETTINGS[i]), i);
                }
            }
            return layout;
        }

        /**
         * A centred black label, used for both typeface names and setting names.
         */
        private TextView label(String text) {
            TextView label = new TextView(getContext());
            label.setText(text);
            label.setGravity(Gravity.CENTER);
            label.setTextColor(Color.BLACK);
            return label;
        }

        /** Adds a tappable item of an equal share of the row, tagged with its index. */
        private void addItem(LinearLayout row, View item, int index) {
            item.setTag(index);
            item.setOnClickListener(this);
            // Items are 48 dp tall, and zero width with weight 1 splits the row evenly; e.g. ten
            // swatches in 1080 px get 108 px each.
            int height = (int) (48 * getResources().getDisplayMetrics().density);
            row.addView(item, new LinearLayout.LayoutParams(0, height, 1));
        }

        @Override
        public void onClick(View view) {
            if (!(getActivity() instanceof TextActivity)) {
                return;
            }
            TextActivity activity = (TextActivity) getActivity();
            // The tag set by addItem is the index into the page's table.
            int index = (Integer) view.getTag();
            // Any page other than 0 and 1 is treated as the settings page, whatever its number.
            if (page == 0) {
                activity.applyColor(COLORS[index]);
            } else if (page == 1) {
                activity.applyTypeface(TYPEFACES[index]);
            } else if (index == 0) {
                activity.deleteSelectedText();
            } else if (index == 1) {
                activity.rotateText();
            } else if (index == 2) {
                activity.flipText();
            } else {
                activity.bringTextToFront();
            }
        }

        @Override
        public void onCheckedChanged(CompoundButton box, boolean isChecked) {
            if (!(getActivity() instanceof TextActivity)) {
                return;
            }
            TextActivity activity = (TextActivity) getActivity();
            int index = (Integer) box.getTag();
            // Shadow has its own call. Bold and italic go through one pair of calls with only the
            // changed flag true; e.g. unticking italic calls clearStyleFlags(false, true).
            if (index == 2) {
                activity.applyShadow(isChecked);
            } else if (isChecked) {
                activity.applyStyleFlags(index == 0, index == 1);
            } else {
                activity.clearStyleFlags(index == 0, index == 1);
            }
        }
    }
}

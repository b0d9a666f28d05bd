/*
 * Loads the title typeface from the app's assets on first use and sets that same instance on every
 * later TextView.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

/**
 * The app's title font, read once from assets.
 */
public class FontUtils {
    public static final String FONT_PATH = "fonts/title.ttf";
    /**
     * Shared by all callers; only the first call's context is used to load it.
     */
    private static Typeface typeface;

    public static void applyFont(Context context, TextView textView) {
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), FONT_PATH);
        }
        textView.setTypeface(typeface);
    }
}

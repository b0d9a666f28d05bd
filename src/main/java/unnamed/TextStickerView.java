/*
 * Sets the size, opacity, bold and italic, and drop shadow of the editor's text view. Bold and
 * italic are kept as bits of the current typeface style: each change reads that style, sets or
 * clears the requested bits and rebuilds the typeface, so the two flags change independently.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;

/**
 * The text editor's text, with the styling that the text sheet's pages apply to it.
 */
public class TextStickerView extends BaseStickerView {

    public TextStickerView(Context context, OnTextSelectedListener listener) {
        super(context, listener);
    }

    /** Size in sp, the unit of the text dialog's size bar. */
    public void setTextSize1(int size) {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    /** 0 clear to 1 opaque; the control items fade with the text. */
    public void setTextAlpha(float alpha) {
        setAlpha(alpha);
    }

    /** Adds bold and/or italic to the typeface; a flag passed false is left as it is. */
    public void applyStyleFlags(boolean isBold, boolean isItalic) {
        // Example: a BOLD (1) typeface with isItalic true becomes 1 | 2 = 3, bold italic; clearing
        // bold from 3 later leaves 3 & ~1 = 2, italic.
        setStyle(style() | flags(isBold, isItalic));
    }

    /** Takes bold and/or italic off the typeface; a flag passed false is left as it is. */
    public void clearStyleFlags(boolean isBold, boolean isItalic) {
        setStyle(style() & ~flags(isBold, isItalic));
    }

    private int style() {
        // With no typeface set yet the current style counts as NORMAL, so the first flag applied
        // starts from plain text.
        return getTypeface() == null ? Typeface.NORMAL : getTypeface().getStyle();
    }

    private static int flags(boolean isBold, boolean isItalic) {
        return (isBold ? Typeface.BOLD : 0) | (isItalic ? Typeface.ITALIC : 0);
    }

    private void setStyle(int style) {
        setTypeface(Typeface.create(getTypeface(), style), style);
    }

    public void setShadowToText(Boolean hasShadow) {
        float density = getResources().getDisplayMetrics().density;
        if (hasShadow) {
            // Radius and offsets are scaled by screen density so the shadow keeps its size on
            // every screen; a zero radius removes it.
            setShadowLayer(3 * density, 2 * density, 2 * density, 0x99000000);
        } else {
            setShadowLayer(0, 0, 0, 0);
        }
    }
}

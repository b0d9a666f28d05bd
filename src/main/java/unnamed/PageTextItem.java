/*
 * Pairs a text view with its page and a modified flag; setModified changes the flag while the view
 * and the page stay fixed.
 */
package unnamed;

/**
 * A text with the page (0-based image index) it was added on, and whether that page has changes
 * not yet saved. Every text is added shown, so the third argument carries nothing.
 */
public class PageTextItem {
    private final TextStickerView textView;
    private final int pageIndex;
    private boolean modified;

    /**
     * The added argument is dropped; only modified is kept.
     */
    public PageTextItem(TextStickerView textView, int pageIndex, boolean added, boolean modified) {
        this.textView = textView;
        this.pageIndex = pageIndex;
        this.modified = modified;
    }

    public TextStickerView getTextView() {
        return textView;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setModified(boolean modified) {
        this.modified = modified;
    }
}

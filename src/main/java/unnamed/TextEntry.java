/*
 * Holds a typed string with its view and that view's id, all fixed at construction, and offers
 * getters only.
 */
package unnamed;

/**
 * A text the user typed, with the id of the view that shows it.
 */
public class TextEntry {
    private final int viewId;
    private final TextStickerView textView;
    private final String text;

    public TextEntry(int viewId, TextStickerView textView, String text) {
        this.viewId = viewId;
        this.textView = textView;
        this.text = text;
    }

    public int getViewId() {
        return viewId;
    }

    public TextStickerView getTextView() {
        return textView;
    }

    public String getText() {
        return text;
    }
}

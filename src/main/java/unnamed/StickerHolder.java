/*
 * Pairs a sticker view with its page and an edited flag; only the flag can change after
 * construction, through setEdited, and isEdited reports it back.
 */
package unnamed;

/**
 * A sticker with the page (0-based image index) it was added on, and whether that page has
 * changes not yet saved. Every sticker is added shown, so the third argument carries nothing.
 */
public class StickerHolder {
    private final StickerView stickerView;
    private final int page;
    private boolean edited;

    /**
     * The added argument is dropped; only edited is kept.
     */
    public StickerHolder(StickerView stickerView, int page, boolean added, boolean edited) {
        this.stickerView = stickerView;
        this.page = page;
        this.edited = edited;
    }

    public StickerView getStickerView() {
        return stickerView;
    }

    public int getPage() {
        return page;
    }

    public boolean isEdited() {
        return edited;
    }

    public void setEdited(boolean edited) {
        this.edited = edited;
    }
}

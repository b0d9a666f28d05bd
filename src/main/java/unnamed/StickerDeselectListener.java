/*
 * Callback a host implements to leave sticker edit mode.
 */
package unnamed;

/**
 * Takes the selected sticker out of edit mode.
 */
public interface StickerDeselectListener {
    void onDeselect();
}

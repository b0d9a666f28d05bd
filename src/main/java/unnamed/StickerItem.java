/*
 * A plain record of an image's path, store data, name and album, plus a view type that
 * StickerAdapter reads.
 */
package unnamed;

/**
 * One image of the app: a selected photo, an album entry or a thumbnail in an editor's strip.
 */
public class StickerItem {
    public String imagePath;
    /** The MediaStore DATA value of an image that came from the store. */
    public String imageData;
    public String imageName;
    /** The album (MediaStore bucket) the image is in. */
    public String bucketName;
    /** In an editor's strip: 1 an empty pad, 2 an image. */
    private int viewType = 2;

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public int getViewType() {
        return viewType;
    }

    /**
     * Items start as 2, an image; only pads need this call.
     */
    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}

/*
 * A pair of resource ids, fixed at construction and read through getters.
 */
package unnamed;

/**
 * A frame the preview can lay over the pictures: its thumbnail and its image (-1: none).
 */
public class AnimationItem {
    private final int thumbRes;
    private final int imageRes;

    public AnimationItem(int thumbRes, int imageRes) {
        this.thumbRes = thumbRes;
        this.imageRes = imageRes;
    }

    public int getThumbRes() {
        return thumbRes;
    }

    public int getImageRes() {
        return imageRes;
    }
}

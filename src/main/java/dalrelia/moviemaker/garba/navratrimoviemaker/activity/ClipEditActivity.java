/*
 * Crop editor built on ImageEditorActivity. A CropView laid over the shown image collects a
 * rectangle, which getEditedImage maps from view pixels to bitmap pixels and cuts out.
 * onImageShown clears the rectangle so that each image starts uncropped.
 */
package dalrelia.moviemaker.garba.navratrimoviemaker.activity;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.ViewGroup;

import dalrelia.moviemaker.garba.navratrimoviemaker.view.CropView;

/**
 * Crops each image to the rectangle the user drags over it.
 */
public class ClipEditActivity extends ImageEditorActivity {
    private CropView cropView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cropView = new CropView(this);
        // Fills the frame that the base class sizes to the image's on-screen size, so the view's
        // pixels cover exactly the image.
        imageFrame.addView(cropView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected String getTempFolderName() {
        return ".ClipTemp";
    }

    @Override
    protected void onImageShown(Bitmap bitmap) {
        cropView.clear();
    }

    @Override
    protected Bitmap getEditedImage(Bitmap bitmap) {
        // The rectangle is in the view's pixels; the image may be shown smaller than it is.
        RectF rect = cropView.getCropRect();
        // For example, a 2000 px wide bitmap shown in a 500 px wide view gives scaleX 4, so a left
        // edge at 50 becomes bitmap pixel 200.
        float scaleX = bitmap.getWidth() / (float) cropView.getWidth();
        float scaleY = bitmap.getHeight() / (float) cropView.getHeight();
        int left = Math.round(rect.left * scaleX);
        int top = Math.round(rect.top * scaleY);
        int right = Math.round(rect.right * scaleX);
        int bottom = Math.round(rect.bottom * scaleY);
        // An empty or inverted rectangle counts as no change, so the base class keeps the image as
        // it was.
        if (right <= left || bottom <= top) {
            return null;
        }
        return Bitmap.createBitmap(bitmap, left, top, right - left, bottom - top);
    }
}

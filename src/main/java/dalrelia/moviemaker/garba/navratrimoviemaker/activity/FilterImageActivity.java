/*
 * Filter editor built on ImageEditorActivity. One text button per entry of R.array.filter_names
 * previews a colour matrix on the ImageView, and getEditedImage bakes the chosen matrix into a new
 * bitmap. The chosen index lives in filter and is reset to 0 whenever another image is shown.
 */
package dalrelia.moviemaker.garba.navratrimoviemaker.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import dalrelia.moviemaker.garba.navratrimoviemaker.R;

/**
 * Applies a colour filter, picked from a row under the image, to each image.
 */
public class FilterImageActivity extends ImageEditorActivity {
    /** The filters' colour matrices in the order of R.array.filter_names; none has no matrix. */
    private static final float[][] FILTERS = {
            null,
            {0.299f, 0.587f, 0.114f, 0, 0, 0.299f, 0.587f, 0.114f, 0, 0, 0.299f, 0.587f, 0.114f, 0, 0, 0, 0, 0, 1, 0},
            {0.393f, 0.769f, 0.189f, 0, 0, 0.349f, 0.686f, 0.168f, 0, 0, 0.272f, 0.534f, 0.131f, 0, 0, 0, 0, 0, 1, 0},
            {-1, 0, 0, 0, 255, 0, -1, 0, 0, 255, 0, 0, -1, 0, 255, 0, 0, 0, 1, 0},
    };
    /**
     * Index into both FILTERS and the name array; 0 has no matrix, which is why getEditedImage
     * then returns null.
     */
    private int filter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] names = getResources().getStringArray(R.array.filter_names);
        // The name at index i and FILTERS[i] must describe the same filter, because the button's
        // index picks the matrix.
        for (int i = 0; i < names.length; i++) {
            final int index = i;
            TextView button = new TextView(this);
            button.setText(names[i]);
            button.setGravity(Gravity.CENTER);
            button.setTextColor(getResources().getColor(R.color.white));
            addTool(button, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    filter = index;
                    // Only the preview is filtered here; the bitmap itself changes in
                    // getEditedImage, when the user moves to another image or taps Done.
                    imageView.setColorFilter(FILTERS[index] == null ? null : new ColorMatrixColorFilter(FILTERS[index]));
                }
            });
        }
    }

    @Override
    protected String getTempFolderName() {
        return ".FilterTemp";
    }

    @Override
    protected void onImageShown(Bitmap bitmap) {
        // Resetting the index and the preview together keeps them in step, so a new image is never
        // saved with a filter the user did not see.
        filter = 0;
        imageView.clearColorFilter();
    }

    @Override
    protected Bitmap getEditedImage(Bitmap bitmap) {
        if (FILTERS[filter] == null) {
            return null;
        }
        // The source is drawn into a fresh bitmap through the filtering paint. Each output channel
        // is the weighted sum of the input's red, green, blue and alpha from one row of the 4x5
        // matrix, plus that row's fifth value as an offset.
        Bitmap edited = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(FILTERS[filter]));
        new Canvas(edited).drawBitmap(bitmap, 0, 0, paint);
        return edited;
    }
}

/*
 * Drawing editor built on ImageEditorActivity. A DrawView over the image records strokes, one
 * swatch button per colour sets the stroke colour, and getEditedImage replays the strokes onto a
 * full-size copy of the bitmap. The view is cleared whenever another image is shown, so strokes
 * never carry over from one image to the next.
 */
package dalrelia.moviemaker.garba.navratrimoviemaker.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import dalrelia.moviemaker.garba.navratrimoviemaker.view.DrawView;

/**
 * Freehand drawing on each image with a finger, in a colour picked from a row under the image.
 */
public class DrawImageActivity extends ImageEditorActivity {
    private static final int[] COLORS = {Color.RED, Color.YELLOW, Color.GREEN, Color.BLUE, Color.BLACK, Color.WHITE};
    private DrawView drawView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        drawView = new DrawView(this);
        imageFrame.addView(drawView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // color is final, so each listener captures its own swatch's value.
        for (final int color : COLORS) {
            View swatch = new View(this);
            swatch.setBackgroundColor(color);
            addTool(swatch, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    drawView.setColor(color);
                }
            });
        }
    }

    @Override
    protected String getTempFolderName() {
        return ".DrawTemp";
    }

    @Override
    protected void onImageShown(Bitmap bitmap) {
        drawView.clear();
    }

    @Override
    protected Bitmap getEditedImage(Bitmap bitmap) {
        // With no strokes the image counts as unchanged, and it is not copied.
        if (!drawView.hasStrokes()) {
            return null;
        }
        // The strokes are in the view's pixels; the image may be shown smaller than it is.
        Bitmap edited = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        // The copy is mutable, which a Canvas needs, and the shown bitmap is left untouched.
        Canvas canvas = new Canvas(edited);
        // Scaling the canvas by bitmap size over view size lands strokes at full resolution; for
        // example, a 500 px view over a 1500 px bitmap scales by 3.
        canvas.scale(bitmap.getWidth() / (float) drawView.getWidth(), bitmap.getHeight() / (float) drawView.getHeight());
        drawView.drawStrokes(canvas);
        return edited;
    }
}

/*
 * Launches the launcher activity under Robolectric, captures the laid-out window as a PNG and
 * prints every visible non-empty text in it. Storage permissions are granted before the activity
 * is built, so it starts as on a device where access was allowed. The main looper is idled before
 * drawing so posted work has run.
 */
package dalrelia.moviemaker.garba.navratrimoviemaker;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import dalrelia.moviemaker.garba.navratrimoviemaker.aa.ui.LauncherActivity;

/**
 * The host runner: starts the program's first screen under Robolectric as Android would, lets it
 * lay out, writes a PNG of it to target/start.png and prints the texts it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The user has allowed storage access.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // setup drives the activity through create, start and resume and makes it visible, so its
        // window gets laid out.
        Activity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory and made absolute so the printed line
        // shows where the file went.
        File png = new File("target/start.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(activity.getClass().getSimpleName() + " (" + screen.getWidth() + "x" + screen.getHeight() + ") -> " + png);
        printTexts(screen);
    }

    private static void printTexts(View view) {
        // An invisible or gone view is skipped together with its whole subtree, since none of its
        // texts are on screen.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and edit fields are printed too, as TextView subclasses.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

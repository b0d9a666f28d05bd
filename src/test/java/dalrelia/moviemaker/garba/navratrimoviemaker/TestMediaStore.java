/*
 * Serves media-store queries from rows the test sets up. install registers the provider under
 * MediaStore's authority, so media queries the app makes reach query. query returns every row
 * whatever the URI, selection or sort order.
 */
package dalrelia.moviemaker.garba.navratrimoviemaker;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The device's media store: answers every query with the projected columns of its rows. */
public class TestMediaStore extends ContentProvider {
    /**
     * Static so the provider instance Robolectric creates sees the rows install put in; install
     * clears them first.
     */
    public static final List<Map<String, Object>> rows = new ArrayList<>();

    /** Installs the store with these rows. */
    @SafeVarargs
    public static void install(Map<String, Object>... content) {
        rows.clear();
        for (Map<String, Object> row : content) {
            rows.add(row);
        }
        Robolectric.setupContentProvider(TestMediaStore.class, MediaStore.AUTHORITY);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Each row is read only for the projected columns; a column missing from a row becomes
        // null in the cursor.
        MatrixCursor cursor = new MatrixCursor(projection);
        for (Map<String, Object> row : rows) {
            MatrixCursor.RowBuilder builder = cursor.newRow();
            for (String column : projection) {
                builder.add(row.get(column));
            }
        }
        return cursor;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}

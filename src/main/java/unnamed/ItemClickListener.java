/*
 * Callback an adapter invokes with the tapped view and its item.
 */
package unnamed;

import android.view.View;

/**
 * Told of a tap on a list's item.
 */
public interface ItemClickListener<T> {
    void onItemClick(View view, T item);
}

package unnamed;

import androidx.recyclerview.widget.DefaultItemAnimator;

/**
 * The lists' item animator: RecyclerView's default one.
 */
public class PlainItemAnimator extends DefaultItemAnimator {
}

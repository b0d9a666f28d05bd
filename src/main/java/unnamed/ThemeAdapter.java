/*
 * Shows the frame thumbnails as square image views built in code, with the selected one on the
 * accent colour. Selection lives in the adapter: setSelectedPosition only stores the index, and
 * refresh rebinds every row so the highlight moves. A tap reports the position to the listener,
 * which decides what to select.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import dalrelia.moviemaker.garba.navratrimoviemaker.R;

/**
 * The frames the preview can lay over the pictures, as a row of thumbnails; the selected one sits
 * on an accent ground. A tap tells the listener the frame's position.
 */
public class ThemeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface Listener {
        void onThemeSelected(int position);
    }

    private final Context context;
    private final List<AnimationItem> frames;
    private final Listener listener;
    /**
     * The first frame is highlighted until another index is set.
     */
    private int selectedPosition = 0;

    public ThemeAdapter(Context context, List<AnimationItem> frames, Listener listener) {
        this.context = context;
        this.frames = frames;
        this.listener = listener;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every cell is a square whose side is the item_dob_width dimension, read from resources
        // and cut to whole pixels.
        int size = (int) context.getResources().getDimension(R.dimen.item_dob_width);
        ImageView thumbnail = new ImageView(context);
        thumbnail.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        thumbnail.setPadding(6, 6, 6, 6);
        // An empty anonymous holder is enough, since binding reads the ImageView straight from
        // itemView.
        return new RecyclerView.ViewHolder(thumbnail) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        ImageView thumbnail = (ImageView) holder.itemView;
        thumbnail.setImageResource(frames.get(position).getThumbRes());
        thumbnail.setBackgroundColor(position == selectedPosition ? context.getResources().getColor(R.color.colorAccent) : Color.TRANSPARENT);
        thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at tap time, so a row that has moved since binding still
                // reports where it is now.
                listener.onThemeSelected(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return frames.size();
    }
}

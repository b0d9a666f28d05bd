/*
 * Lists MyApplication's selected images as square cells. A tap removes one from that list,
 * moveItem reorders it, and expanded sets how opaque the cells are drawn.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.Collections;

import dalrelia.moviemaker.garba.navratrimoviemaker.helper.MyApplication;

/**
 * The selected images in their order. A tap removes one; a drag moves one. They show dimmed while
 * the panel is collapsed and fully while it is expanded.
 */
public class SelectedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final MyApplication app = MyApplication.getInstance();
    private ItemClickListener<Object> listener;
    /**
     * Read only when a cell is bound, so a change shows only after the cells are bound again, for
     * example by notifyDataSetChanged.
     */
    public boolean expanded = false;

    public SelectedAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(ItemClickListener<Object> listener) {
        this.listener = listener;
    }

    /** A square image a quarter of the list's width wide. */
    static RecyclerView.ViewHolder squareHolder(Context context, ViewGroup parent) {
        ImageView image = new ImageView(context);
        // The side is a quarter of the parent's current width, e.g. 1080 px gives 270 px cells; a
        // parent not yet laid out has width 0 and gives cells of size 0.
        int size = parent.getWidth() / 4;
        image.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        image.setPadding(2, 2, 2, 2);
        return new RecyclerView.ViewHolder(image) {
        };
    }

    /** Moves the selected image at from to the place to, as a drag passes over its neighbour. */
    public void moveItem(int from, int to) {
        // Swapping equals moving only when from and to are neighbours, which each drag step gives.
        Collections.swap(app.getSelectedImages(), from, to);
        notifyItemMoved(from, to);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return squareHolder(context, parent);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Collapsed cells are drawn at 60 percent opacity.
        holder.itemView.setAlpha(expanded ? 1f : 0.6f);
        Glide.with(context).load(app.getSelectedImages().get(position).imagePath).centerCrop().into((ImageView) holder.itemView);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = holder.getAdapterPosition();
                // The image is read before it is removed so that the listener still gets it;
                // notifyItemRemoved then shifts the later cells down by one.
                StickerItem image = app.getSelectedImages().get(position);
                app.removeSelectedImage(position);
                notifyItemRemoved(position);
                if (listener != null) {
                    listener.onItemClick(view, image);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return app.getSelectedImages().size();
    }
}

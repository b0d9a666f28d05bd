/*
 * Shows the images of the album MyApplication has selected as square cells loaded with Glide. The
 * album is read afresh on every count, bind and tap, so after a change of album only a notify call
 * is needed. A tap adds the image to MyApplication's selection and then tells the listener.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.Collections;
import java.util.List;

import dalrelia.moviemaker.garba.navratrimoviemaker.helper.MyApplication;

/**
 * The selected album's images in a grid; a tap adds that image to the selection.
 */
public class ImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final MyApplication app = MyApplication.getInstance();
    private ItemClickListener<Object> listener;

    public ImageAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(ItemClickListener<Object> listener) {
        this.listener = listener;
    }

    /**
     * An album with no entry gives an empty list, so the grid shows nothing rather than failing.
     */
    private List<StickerItem> images() {
        List<StickerItem> images = app.getAlbums().get(app.getSelectedAlbum());
        return images != null ? images : Collections.<StickerItem>emptyList();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return SelectedAdapter.squareHolder(context, parent);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        Glide.with(context).load(images().get(position).imagePath).centerCrop().into((ImageView) holder.itemView);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the position at tap time, not the bound one, since items may have moved
                // since binding.
                StickerItem image = images().get(holder.getAdapterPosition());
                app.addSelectedImage(image);
                if (listener != null) {
                    listener.onItemClick(view, image);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return images().size();
    }
}

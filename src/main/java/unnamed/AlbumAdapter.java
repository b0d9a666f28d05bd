/*
 * Loads the albums through MyApplication once, in the constructor, and lists their names in the
 * order of the album map's keys at that moment. Each row shows the album name, its image count and
 * its first image, loaded by Glide and center-cropped. A click stores the album as selected and
 * then calls the listener.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import dalrelia.moviemaker.garba.navratrimoviemaker.R;
import dalrelia.moviemaker.garba.navratrimoviemaker.helper.MyApplication;

/**
 * The device's albums, each with its newest image, name and image count. A tap makes that album
 * the app's selected one and gives the listener the album's first image.
 */
public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.Holder> {
    private final Context context;
    private final MyApplication app = MyApplication.getInstance();
    private final List<String> albums;
    private ItemClickListener<Object> listener;

    public AlbumAdapter(Context context) {
        this.context = context;
        app.loadAlbums();
        // A copy of the names, so later changes to the album map do not reach this list.
        albums = new ArrayList<>(app.getAlbums().keySet());
    }

    public void setOnItemClickListener(ItemClickListener<Object> listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_album, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        final String album = albums.get(position);
        final List<StickerItem> images = app.getAlbums().get(album);
        holder.name.setText(album);
        // get(0) here and in the click requires every album to hold at least one image.
        holder.count.setText(String.valueOf(images.size()));
        Glide.with(context).load(images.get(0).imagePath).centerCrop().into(holder.cover);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The selection is stored first, so the listener already sees the new album.
                app.setSelectedAlbum(album);
                if (listener != null) {
                    listener.onItemClick(view, images.get(0));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return albums.size();
    }

    /**
     * Looks up the row's three views once for each inflated row.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final ImageView cover;
        final TextView name;
        final TextView count;

        Holder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.ivAlbum);
            name = itemView.findViewById(R.id.tvAlbumName);
            count = itemView.findViewById(R.id.tvAlbumCount);
        }
    }
}

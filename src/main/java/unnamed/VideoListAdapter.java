/*
 * Lists video files by name only. Each row inflates item_video and shows the last segment of its
 * stored path. A tap hands the row's position to the listener, which looks up the full path
 * itself.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.List;

import dalrelia.moviemaker.garba.navratrimoviemaker.R;

/**
 * One row per video file, showing its name; a tap reports the row's position.
 */
public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.Holder> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private final Context context;
    /**
     * Rows follow this list by index, so a caller changing it must notify the adapter.
     */
    private final List<String> paths;
    private final OnItemClickListener listener;

    public VideoListAdapter(Context context, List<String> paths, OnItemClickListener listener) {
        this.context = context;
        this.paths = paths;
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_video, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        // Example: a/b/clip.mp4 shows as clip.mp4.
        holder.name.setText(new File(paths.get(position)).getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when tapped, not when bound, so it stays right after rows
                // are added or removed above.
                listener.onItemClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;

        Holder(View itemView) {
            super(itemView);
            // Looks the name view up once per holder, so binding doesn't search the layout again.
            name = itemView.findViewById(R.id.txtVideoName);
        }
    }
}

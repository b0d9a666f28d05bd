/*
 * Feeds a thumbnail strip from a list of StickerItems, where each item's view type picks a pad or
 * a thumbnail cell. setSelectedPosition marks one cell and rebinds them all.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import dalrelia.moviemaker.garba.navratrimoviemaker.R;

/**
 * The editors' strip of thumbnails. An item of view type 1 is an empty pad as wide as padWidth, so
 * the first and last image can sit in the centre; view type 2 shows an image's thumbnail, the
 * selected one on an accent ground.
 */
public class StickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final List<StickerItem> items;
    private final int padWidth;
    private final int itemWidth;
    /**
     * -1 marks no selection, as no position equals it.
     */
    private int selectedPosition = -1;

    public StickerAdapter(Context context, List<StickerItem> items, int padWidth) {
        this.context = context;
        this.items = items;
        this.padWidth = padWidth;
        this.itemWidth = (int) context.getResources().getDimension(R.dimen.item_dob_width);
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getViewType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = viewType == 1 ? new View(context) : new ImageView(context);
        // Every cell is itemWidth tall; pads are padWidth wide and thumbnails itemWidth wide, and
        // any type but 1 gets an ImageView.
        view.setLayoutParams(new RecyclerView.LayoutParams(viewType == 1 ? padWidth : itemWidth, itemWidth));
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Pads carry no content, so only thumbnails are bound.
        if (holder.getItemViewType() != 2) {
            return;
        }
        ImageView thumbnail = (ImageView) holder.itemView;
        thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
        thumbnail.setPadding(4, 4, 4, 4);
        thumbnail.setBackgroundColor(position == selectedPosition ? context.getResources().getColor(R.color.colorAccent) : Color.TRANSPARENT);
        thumbnail.setImageBitmap(decodeThumbnail(items.get(position).imagePath));
    }

    private Bitmap decodeThumbnail(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // The first pass reads only the size; the factor is the shorter side divided by the cell
        // width, rounded down and at least 1. E.g. a 4000×3000 image with a 200 px cell asks for
        // 15, and a 150 px side gives 0, which is raised to 1.
        options.inSampleSize = Math.max(1, Math.min(options.outWidth, options.outHeight) / itemWidth);
        options.inJustDecodeBounds = false;
        // Decodes again at the reduced size; a file that cannot be decoded returns null, which
        // leaves the cell empty.
        return BitmapFactory.decodeFile(path, options);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}

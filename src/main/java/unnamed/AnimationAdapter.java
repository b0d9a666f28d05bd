/*
 * Lists every Transition constant in declaration order as a square text cell and highlights the
 * one whose name matches the stored theme. A click stores the new theme and redraws all cells so
 * the highlight moves. It then stops ImageCreatorService, calls activity.reset() and starts the
 * service again with the theme name as its extra.
 */
package unnamed;

import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import dalrelia.moviemaker.garba.navratrimoviemaker.R;
import dalrelia.moviemaker.garba.navratrimoviemaker.activity.VideoPreviewActivity;
import dalrelia.moviemaker.garba.navratrimoviemaker.helper.MyApplication;
import dalrelia.moviemaker.garba.navratrimoviemaker.service.ImageCreatorService;

/**
 * The transitions, by name; the selected one sits on an accent ground. A pick stores it as the
 * selected theme and makes the preview's frames anew with it.
 */
public class AnimationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final VideoPreviewActivity activity;
    private final MyApplication app = MyApplication.getInstance();

    public AnimationAdapter(VideoPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each cell is a square with sides of the item_dob_width dimension.
        int size = (int) activity.getResources().getDimension(R.dimen.item_dob_width);
        TextView name = new TextView(activity);
        name.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        name.setGravity(Gravity.CENTER);
        name.setTextColor(activity.getResources().getColor(R.color.white));
        // RecyclerView.ViewHolder is abstract, hence the empty subclass.
        return new RecyclerView.ViewHolder(name) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The position indexes Transition.values(), matching getItemCount.
        final Transition transition = Transition.values()[position];
        TextView name = (TextView) holder.itemView;
        name.setText(transition.title);
        boolean selected = transition.name().equals(app.getSelectedTheme(activity));
        name.setBackgroundColor(selected ? activity.getResources().getColor(R.color.colorAccent) : Color.TRANSPARENT);
        name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                app.setSelectedTheme(activity, transition.name());
                notifyDataSetChanged();
                // Stopping first ends the running frame generation, since onDestroy changes the
                // run number its worker checks.
                activity.stopService(new Intent(activity, ImageCreatorService.class));
                activity.reset();
                Intent intent = new Intent(activity, ImageCreatorService.class);
                // The service calls Transition.valueOf on this extra, so it must be a constant's
                // exact name.
                intent.putExtra("selected_theme", transition.name());
                activity.startService(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return Transition.values().length;
    }
}

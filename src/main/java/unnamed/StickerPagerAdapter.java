/*
 * Gives the sticker sheet one fragment per page, each building a four-column grid of the drawables
 * in its row of STICKERS. A tap passes that drawable's id to the hosting StickerImageActivity.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import dalrelia.moviemaker.garba.navratrimoviemaker.R;
import dalrelia.moviemaker.garba.navratrimoviemaker.activity.StickerImageActivity;

/**
 * The sticker sheet's pages, each a grid of sticker images; a tap adds that sticker to the image.
 */
public class StickerPagerAdapter extends FragmentPagerAdapter {
    /**
     * One row per page; each page shows its row's drawables in order.
     */
    static final int[][] STICKERS = {
            {R.drawable.sticker_1, R.drawable.sticker_2, R.drawable.sticker_3},
            {R.drawable.sticker_4, R.drawable.sticker_5, R.drawable.sticker_6}};

    private final int count;

    /**
     * count pages are offered, and it must not exceed the number of rows in STICKERS, since each
     * page indexes its row by position.
     */
    public StickerPagerAdapter(FragmentManager fragmentManager, int count) {
        super(fragmentManager);
        this.count = count;
    }

    @Override
    public Fragment getItem(int position) {
        StickerPage page = new StickerPage();
        Bundle arguments = new Bundle();
        // The page number travels in the fragment's arguments, which the framework keeps when it
        // recreates the fragment, unlike constructor fields.
        arguments.putInt("page", position);
        page.setArguments(arguments);
        return page;
    }

    @Override
    public int getCount() {
        return count;
    }

    public static class StickerPage extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Reads back the page number stored by getItem.
            final int[] stickers = STICKERS[getArguments().getInt("page")];
            GridView grid = new GridView(getContext());
            grid.setNumColumns(4);
            grid.setAdapter(new BaseAdapter() {
                @Override
                public int getCount() {
                    return stickers.length;
                }

                @Override
                public Object getItem(int position) {
                    return stickers[position];
                }

                @Override
                public long getItemId(int position) {
                    // Ids are positions, which is enough because the rows never change.
                    return position;
                }

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    ImageView image = new ImageView(getContext());
                    image.setImageResource(stickers[position]);
                    // Keeps each sticker's aspect ratio within its grid cell.
                    image.setAdjustViewBounds(true);
                    return image;
                }
            });
            // The host activity must be StickerImageActivity; any other fails the cast.
            grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    ((StickerImageActivity) getActivity()).addSticker(stickers[position]);
                }
            });
            return grid;
        }
    }
}

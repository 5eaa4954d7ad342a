/*
 * Fills a grid of menu tiles from the shared Constants.main_items list, one tile per entry. The
 * grid has one column in portrait and two otherwise. Each bind sets padding by the tile's place in
 * the grid, tints the tile from the stored average background colour, and makes a tap call
 * MainActivity.setFragment with the item's fragment.
 */
package com.teltano.notdrink.adapter;

import android.content.res.Configuration;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teltano.notdrink.R;
import com.teltano.notdrink.activity.MainActivity;
import com.teltano.notdrink.app.App;
import com.teltano.notdrink.item.MainItem;
import com.teltano.notdrink.util.Constants;
import com.teltano.notdrink.util.Utils;
import com.teltano.notdrink.viewholder.ViewHolderMainItem;

public class AdapterMain extends RecyclerView.Adapter<ViewHolderMainItem> {
    private MainActivity mainActivity;

    public AdapterMain(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public int getItemCount() {
        return Constants.main_items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public ViewHolderMainItem onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.view_holder_main_item, parent, false);

        return new ViewHolderMainItem(view);
    }

    @Override
    public void onBindViewHolder(ViewHolderMainItem holder, int position) {
        int space_padding = (int) mainActivity.getResources().getDimension(R.dimen.space_padding);
        int bottom_paddings = (int) mainActivity.getResources().getDimension(R.dimen.bottom_paddings);
        int base_padding = (int) mainActivity.getResources().getDimension(R.dimen.base_padding);
        int space_padding_small = (int) mainActivity.getResources().getDimension(R.dimen.space_padding_small);

        int orientation = mainActivity.getResources().getConfiguration().orientation;
        // The padding below works for exactly 1 or 2 columns, so this count must match the columns
        // the grid is laid out with.
        int columns = orientation == Configuration.ORIENTATION_PORTRAIT ? 1 : 2;

        int dataSize = Constants.main_items.size();

        // Left gets base_padding in the first column and right gets it in the last; in portrait
        // both sides do, since x % 1 is 0. Top gets space_padding only on the first row, because &
        // binds tighter than |. Bottom gets bottom_paddings on the last item and, with two columns
        // and an even count, on the one before it: 4 items pad positions 2 and 3, 5 items pad only
        // position 4.
        holder.frame.setPadding(
                ((position % columns == 0) ? base_padding : space_padding_small),
                (position == 0) | (position == 1) & (columns == 2) ? space_padding : space_padding_small,
                ((position+1) % columns == 0) ? base_padding : space_padding_small,
                (columns == 1) ?
                    ((position == dataSize - 1) ? bottom_paddings : space_padding_small) :
                    ((position == dataSize - 1) | ((dataSize % columns == 0) & (position == dataSize - 2)) ? bottom_paddings : space_padding_small)
        );

        final MainItem item = Constants.main_items.get(position);

        // Constants.COLOR_AVERAGE_BG_DEFAULT is used until a skin has stored a colour under this
        // key.
        int colorBgAverrage = App.sPref.getInt("color_averrage_bg", Constants.COLOR_AVERAGE_BG_DEFAULT);
        int fragment_tile_color = Utils.getFragmentTileColor(colorBgAverrage);

        holder.ripple.setBackgroundColor(fragment_tile_color);
        holder.ivIcon.setImageResource(item.icon_res_id);

        holder.ripple.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The captured final item, not the position, decides which fragment opens.
                mainActivity.setFragment(item.fragment, true, "");
            }
        });

        holder.tvTitle.setText(mainActivity.getString(item.title_res_id));
        holder.tvInfo.setText(mainActivity.getString(item.info_res_id));

        // COMPLEX_UNIT_PX means the values from Utils are taken as raw pixels.
        holder.tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.getTitleLargeTextSize(mainActivity));
        holder.tvInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.getInfoSmallTextSize(mainActivity));
    }
}

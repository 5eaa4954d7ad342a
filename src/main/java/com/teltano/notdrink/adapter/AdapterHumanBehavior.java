/*
 * Shows one card per level of intoxication, each with a per mille range, a title and a behaviour
 * description. The list is passed in by the caller and only read here. Padding, tile colour and
 * text sizes are set on each bind from resources and the stored background colour.
 */
package com.teltano.notdrink.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teltano.notdrink.R;
import com.teltano.notdrink.activity.MainActivity;
import com.teltano.notdrink.app.App;
import com.teltano.notdrink.item.HumanBehaviorItem;
import com.teltano.notdrink.util.Constants;
import com.teltano.notdrink.util.Utils;
import com.teltano.notdrink.viewholder.ViewHolderHumanBehavior;

import java.util.List;

public class AdapterHumanBehavior extends RecyclerView.Adapter<ViewHolderHumanBehavior> {

    private MainActivity mainActivity;
    private List<HumanBehaviorItem> data;

    public AdapterHumanBehavior(MainActivity mainActivity, List<HumanBehaviorItem> data) {
        this.mainActivity = mainActivity;
        this.data = data;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public ViewHolderHumanBehavior onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_holder_human_behavior, parent, false);
        return new ViewHolderHumanBehavior(view);
    }

    @Override
    public void onBindViewHolder(ViewHolderHumanBehavior holder, int position) {
        int paddingTop = (int) mainActivity.getResources().getDimension(R.dimen.top_paddings);
        int paddingSide = (int) mainActivity.getResources().getDimension(R.dimen.side_padding);
        int paddingBottom = (int) mainActivity.getResources().getDimension(R.dimen.bottom_paddings);
        int paddingSpace = (int) mainActivity.getResources().getDimension(R.dimen.space_padding);
        // The first card gets the top padding, the last card the bottom padding, and the others a
        // space above; a single card gets the top branch only.
        if (position == 0) {
            holder.frame.setPadding(paddingSide, paddingTop, paddingSide, 0);
        } else if (position == data.size() - 1) {
            holder.frame.setPadding(paddingSide, paddingSpace, paddingSide, paddingBottom);
        } else {
            holder.frame.setPadding(paddingSide, paddingSpace, paddingSide, 0);
        }

        // The tile colour is derived from the average background colour in shared preferences, so
        // it follows the app's theme colour.
        final int COLOR_AVERAGE_BG = App.sPref.getInt("color_averrage_bg", Constants.COLOR_AVERAGE_BG_DEFAULT);
        final int COLOR_FRAGMENT_TILE = Utils.getFragmentTileColor(COLOR_AVERAGE_BG);
        holder.llContainer.setBackgroundColor(COLOR_FRAGMENT_TILE);

        HumanBehaviorItem item = data.get(position);
        // With no upper bound (null, the text "null" or empty), the card shows the "more" string
        // followed by the minimum, for example more and 3‰. Otherwise it shows both bounds on two
        // lines, for example 0.5‰ - and 1.0‰.
        holder.tvPromille.setText(
                (item.promille_max == null || item.promille_max.equals("null") || item.promille_max.equals(""))
                        ? mainActivity.getString(R.string.more) + " " + item.promille_min + "‰"
                        : item.promille_min + "‰ -\n" + item.promille_max + "‰"
        );
        holder.tvTitle.setText(item.intoxication);
        holder.tvBehavior.setText(item.description);

        // The range and the description share the middle size; the title uses the large size.
        float size_text_middle = Utils.getTitleMiddleTextSize(mainActivity);
        holder.tvPromille.setTextSize(TypedValue.COMPLEX_UNIT_PX, size_text_middle);
        holder.tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.getTitleLargeTextSize(mainActivity));
        holder.tvBehavior.setTextSize(TypedValue.COMPLEX_UNIT_PX, size_text_middle);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

}

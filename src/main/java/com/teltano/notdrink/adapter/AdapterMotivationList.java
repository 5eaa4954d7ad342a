/*
 * Shows a list of motivation entries in which each MotivationItem's type picks the row: 0 is a
 * section header and any other type is a card with title, text, author and number. The list is
 * kept by reference, so changes made to it elsewhere show up on the next bind. Both row kinds get
 * padding by position, so the first row has top space and the last has extra bottom space. Their
 * colours come from the stored average background colour. A share icon on each card builds plain
 * text from the item and passes it to MainActivity.shareText.
 */
package com.teltano.notdrink.adapter;

import android.annotation.SuppressLint;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teltano.notdrink.R;
import com.teltano.notdrink.activity.MainActivity;
import com.teltano.notdrink.app.App;
import com.teltano.notdrink.item.MotivationItem;
import com.teltano.notdrink.util.Constants;
import com.teltano.notdrink.util.Utils;
import com.teltano.notdrink.viewholder.ViewHolderMotivationItemChild;
import com.teltano.notdrink.viewholder.ViewHolderMotivationItemHeader;

import java.util.List;

public class AdapterMotivationList extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<MotivationItem> data;
    private MainActivity mainActivity;

    public AdapterMotivationList(MainActivity mainActivity, List<MotivationItem> data) {
        this.mainActivity = mainActivity;
        this.data = data;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The item's type is the view type, so onCreateViewHolder and onBindViewHolder both switch on
     * this same value.
     */
    @Override
    public int getItemViewType(int position) {
        return data.get(position).type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder viewHolder = null;

        // Type 0 inflates the header layout; every other type falls through to the card layout.
        switch (viewType) {
            case 0:
                View headerView = layoutInflater.inflate(R.layout.view_holder_motivation_item_header, parent, false);
                viewHolder = new ViewHolderMotivationItemHeader(headerView);

                break;
            default:
                View childView = layoutInflater.inflate(R.layout.view_holder_motivation_item_child, parent, false);
                viewHolder = new ViewHolderMotivationItemChild(childView);
                break;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A holder's view type is the one it was created for, so each cast matches the layout
        // inflated for it; only types 0 and 1 are bound.
        switch (holder.getItemViewType()) {
            case 0:
                configureViewHolderMotivationItemHeader((ViewHolderMotivationItemHeader) holder, position);
                break;
            case 1:
                configureViewHolderMotivationItemChild((ViewHolderMotivationItemChild) holder, position);
                break;
        }
    }

    private void configureViewHolderMotivationItemHeader(ViewHolderMotivationItemHeader holder, int position) {
        final MotivationItem item = data.get(position);

        int top_paddings = (int) mainActivity.getResources().getDimension(R.dimen.top_paddings);
        int side_padding = (int) mainActivity.getResources().getDimension(R.dimen.side_padding);
        int bottom_paddings = (int) mainActivity.getResources().getDimension(R.dimen.bottom_paddings);

        // The first and middle headers get the same padding; only a header in the last row adds
        // bottom_paddings below it.
        if (position == 0)
            holder.frame.setPadding(side_padding, top_paddings, side_padding, 0);
        else if (position == data.size() - 1)
            holder.frame.setPadding(side_padding, top_paddings, side_padding, bottom_paddings);
        else
            holder.frame.setPadding(side_padding, top_paddings, side_padding, 0);

        int colorBgAverrage = App.sPref.getInt("color_averrage_bg", Constants.COLOR_AVERAGE_BG_DEFAULT);
        // The header strip takes the average colour, darkened with 0.3 through getColorDarker and
        // then given alpha 128 through getColorAlpha.
        colorBgAverrage = Utils.getColorAlpha(Utils.getColorDarker(colorBgAverrage, .3f), 128);

        holder.llContainer.setBackgroundColor(colorBgAverrage);

        holder.tvTitle.setText(item.title);
        holder.tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.getTitleLargeTextSize(mainActivity));
    }

    @SuppressLint("SetTextI18n")
    private void configureViewHolderMotivationItemChild(ViewHolderMotivationItemChild holder, int position) {
        final MotivationItem item = data.get(position);

        int top_paddings = (int) mainActivity.getResources().getDimension(R.dimen.top_paddings);
        int side_padding = (int) mainActivity.getResources().getDimension(R.dimen.side_padding);
        int bottom_paddings = (int) mainActivity.getResources().getDimension(R.dimen.bottom_paddings);
        int space_padding = (int) mainActivity.getResources().getDimension(R.dimen.space_padding);

        // The first card sits top_paddings below the top, later cards are spaced by space_padding,
        // and the last card also takes bottom_paddings.
        if (position == 0)
            holder.frame.setPadding(side_padding, top_paddings, side_padding, 0);
        else if (position == data.size() - 1)
            holder.frame.setPadding(side_padding, space_padding, side_padding, bottom_paddings);
        else
            holder.frame.setPadding(side_padding, space_padding, side_padding, 0);

        int colorBgAverrage = App.sPref.getInt("color_averrage_bg", Constants.COLOR_AVERAGE_BG_DEFAULT);
        int title_color = Utils.getTitleColor(colorBgAverrage);
        int fragment_tile_color = Utils.getFragmentTileColor(colorBgAverrage);

        holder.tvTitle.setBackgroundColor(title_color);
        holder.llContent.setBackgroundColor(fragment_tile_color);
        holder.llBottom.setBackgroundColor(fragment_tile_color);

        holder.tvTitle.setText(item.title);
        holder.tvText.setText(item.text);
        holder.tvAuthor.setText(item.author);
        holder.tvNum.setText("#" + String.valueOf(item.num));

        // An empty title or author hides its view. Title and author must not be null, since equals
        // is called on them here and in the share handler.
        holder.tvTitle.setVisibility(item.title.equals("") ? View.GONE : View.VISIBLE);
        holder.tvAuthor.setVisibility(item.author.equals("") ? View.GONE : View.VISIBLE);

        holder.ivShare.setColorFilter(ContextCompat.getColor(mainActivity, R.color.white));
        holder.ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With num 3, title X, text T and no author, the text is the fixed prefix with 3
                // and X, then two newlines, then T. With an empty title only T is left, followed
                // by two newlines and the author if there is one.
                String text = (item.title.equals("") ? "" : "Миф #" + String.valueOf(item.num) + ". " + item.title + "\n\n")
                        + item.text
                        + (item.author.equals("") ? "" : "\n\n" + item.author);

                mainActivity.shareText(text);
            }
        });

        holder.tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.getTitleLargeTextSize(mainActivity));
        // Body text and number share the middle info size, while the author uses the small one.
        holder.tvText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.getInfoMiddleTextSize(mainActivity));
        holder.tvAuthor.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.getInfoSmallTextSize(mainActivity));
        holder.tvNum.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.getInfoMiddleTextSize(mainActivity));
    }
}

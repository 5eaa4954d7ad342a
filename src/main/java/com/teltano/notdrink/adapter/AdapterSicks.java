/*
 * Shows a collapsible list of SickItem rows: type 0 is a group header, and the type-1 rows after
 * it are its children. Tapping a child opens FRAGMENT_SICK with that child's id. Collapsing moves
 * a header's children out of data into its invisibleChildren list, and expanding puts them back. A
 * non-null invisibleChildren therefore marks a collapsed header, and data holds only the rows on
 * screen. Each row's padding depends on its neighbours, so it shifts as groups open and close.
 * After expanding, the FragmentSicks in R.id.frame_content is asked to scroll the header near the
 * top.
 */
package com.teltano.notdrink.adapter;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teltano.notdrink.R;
import com.teltano.notdrink.activity.MainActivity;
import com.teltano.notdrink.app.App;
import com.teltano.notdrink.fragment.FragmentSicks;
import com.teltano.notdrink.item.SickItem;
import com.teltano.notdrink.util.Constants;
import com.teltano.notdrink.util.Utils;
import com.teltano.notdrink.viewholder.ViewHolderSickChildren;
import com.teltano.notdrink.viewholder.ViewHolderSickHeader;

import java.util.ArrayList;
import java.util.List;

public class AdapterSicks extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<SickItem> data;
    private MainActivity mainActivity;

    public AdapterSicks(MainActivity mainActivity, List<SickItem> data) {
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

    @Override
    public int getItemViewType(int position) {
        return data.get(position).type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder viewHolder = null;

        switch (viewType) {
            case 0:
                View headerView = layoutInflater.inflate(R.layout.view_holder_sicks_header, parent, false);
                viewHolder = new ViewHolderSickHeader(headerView);

                break;
            case 1:
                View childrenView = layoutInflater.inflate(R.layout.view_holder_sicks_children, parent, false);
                viewHolder = new ViewHolderSickChildren(childrenView);

                break;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case 0:
                configureViewHolderSickHeader((ViewHolderSickHeader) holder, position);
                break;
            case 1:
                configureViewHolderSickChildren((ViewHolderSickChildren) holder, position);
                break;
        }
    }

    private void configureViewHolderSickHeader(final ViewHolderSickHeader holder, final int position) {
        int top_paddings = (int) mainActivity.getResources().getDimension(R.dimen.top_paddings);
        int side_padding = (int) mainActivity.getResources().getDimension(R.dimen.side_padding);
        int space_padding_small = (int) mainActivity.getResources().getDimension(R.dimen.space_padding_small);
        int bottom_paddings = (int) mainActivity.getResources().getDimension(R.dimen.bottom_paddings);

        if (position == 0)
            holder.frame.setPadding(side_padding, top_paddings, side_padding, space_padding_small);
        else if (position == data.size() - 1)
            holder.frame.setPadding(side_padding, space_padding_small, side_padding, bottom_paddings);
        else
            holder.frame.setPadding(side_padding, space_padding_small, side_padding, space_padding_small);

        final SickItem item = data.get(position);
        // The header item is kept on the holder so the tap handler can find its current index with
        // indexOf. The position bound here goes stale once a group above has been collapsed or
        // expanded.
        holder.refferalItem = item;

        holder.tvTitle.setText(item.title);
        holder.ivIcon.setImageResource(item.resID);
        // The collapse icon shows while the children are visible (list is null); the expand icon
        // shows while they are hidden.
        holder.ivArrow.setImageResource(item.invisibleChildren == null ? R.drawable.ic_arrow_collapse : R.drawable.ic_arrow_expand);

        holder.ripple.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (item.invisibleChildren == null) {
                    item.invisibleChildren = new ArrayList<>();

                    int itemsInserted = 0;
                    int referralPosition = data.indexOf(holder.refferalItem);
                    int startPosition = referralPosition + 1;

                    // get current children & remove them from adapter
                    while (data.size() > startPosition && data.get(startPosition).type == 1) {
                        itemsInserted += 1;
                        item.invisibleChildren.add(data.remove(startPosition));
                    }

                    // update adapter
                    notifyItemChanged(referralPosition);
                    notifyItemRangeRemoved(startPosition, itemsInserted);
                } else {
                    int referralPosition = data.indexOf(holder.refferalItem);
                    int startPosition = referralPosition + 1;
                    int endPosition = startPosition;

                    // Children go back in their stored order, right after the header. endPosition
                    // - referralPosition - 1 equals endPosition - startPosition, the number of
                    // rows inserted.
                    for (SickItem child : item.invisibleChildren) {
                        data.add(endPosition, child);
                        endPosition += 1;
                    }

                    notifyItemChanged(referralPosition);
                    notifyItemRangeInserted(startPosition, endPosition - referralPosition - 1);

                    // remove temp holder for children
                    item.invisibleChildren = null;

                    // Scrolls to the header's current position.
                    scrollToPosition(referralPosition);
                }

                // The arrow is set directly on this holder, so it flips at once for the tapped
                // header.
                holder.ivArrow.setImageResource(item.invisibleChildren == null ? R.drawable.ic_arrow_collapse : R.drawable.ic_arrow_expand);
            }
        });

        int colorBgAverrage = App.sPref.getInt("color_averrage_bg", Constants.COLOR_AVERAGE_BG_DEFAULT);
        int fragment_tile_color = Utils.getFragmentTileColor(colorBgAverrage);

        holder.ripple.setBackgroundColor(fragment_tile_color);
        holder.tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.getTitleLargeTextSize(mainActivity));
    }

    private void configureViewHolderSickChildren(ViewHolderSickChildren holder, int position) {
        int base_padding = (int) mainActivity.getResources().getDimension(R.dimen.base_padding);
        // Children are indented by an extra base_padding on both sides compared with headers.
        int side_padding = (int) mainActivity.getResources().getDimension(R.dimen.side_padding) + base_padding;
        int space_padding_extra_small = (int) mainActivity.getResources().getDimension(R.dimen.space_padding_extra_small);

        // A child row is never at position 0, since position - 1 is read. The first child under a
        // header has no top gap. The last child before another header gets a double bottom gap
        // that separates the groups. A child in the list's last row gets base_padding at the
        // bottom.
        if (data.get(position - 1).type == 0)
            holder.frame.setPadding(side_padding, 0, side_padding, space_padding_extra_small);
        else if ((position != data.size() - 1) && (data.get(position + 1).type == 0))
            holder.frame.setPadding(side_padding, space_padding_extra_small, side_padding, space_padding_extra_small * 2);
        else {
            if (data.size() - 1 == position) {
                holder.frame.setPadding(side_padding, space_padding_extra_small, side_padding, base_padding);
            } else {
                holder.frame.setPadding(side_padding, space_padding_extra_small, side_padding, space_padding_extra_small);
            }
        }

        final SickItem item = data.get(position);

        holder.tvTitle.setText(item.title);
        holder.ripple.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The child's id is passed as a string argument to the sick fragment.
                mainActivity.setFragment(Constants.fragments.FRAGMENT_SICK, true, String.valueOf(item.id));
            }
        });

        int colorBgAverrage = App.sPref.getInt("color_averrage_bg", Constants.COLOR_AVERAGE_BG_DEFAULT);
        // Child tiles use their own tint, from Utils.getSickChildrenTileColor, rather than the
        // header tile colour.
        int sick_children_tile_color = Utils.getSickChildrenTileColor(colorBgAverrage);
        holder.ripple.setBackgroundColor(sick_children_tile_color);

        holder.tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.getTitleMiddleTextSize(mainActivity));
    }

    /**
     * Nothing happens unless the fragment now in R.id.frame_content is a FragmentSicks. In that
     * case its llManager puts the row space_padding_small pixels below the list's top.
     */
    private void scrollToPosition(int position) {
        Fragment fragment = mainActivity.getSupportFragmentManager().findFragmentById(R.id.frame_content);

        if (fragment instanceof FragmentSicks) {
            FragmentSicks fragmentSicks = (FragmentSicks) fragment;
            int space_padding_small = mainActivity.getResources().getDimensionPixelOffset(R.dimen.space_padding_small);
            fragmentSicks.llManager.scrollToPositionWithOffset(position, space_padding_small);
        }
    }
}

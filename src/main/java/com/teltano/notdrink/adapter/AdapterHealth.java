/*
 * Shows the list of achievements, either as full-width rows or as grid tiles, in a RecyclerView
 * owned by MainActivity. setMode swaps the layout manager, rebuilds every item with the chosen
 * view type and restores the previous scroll state, so each call leaves all rows of one type.
 * onCreateViewHolder picks the linear or square holder from that type. Both holders share onBind
 * in a base class, which sets padding, colours, title, icon and click handling from the item's
 * progress. Subclasses only add their own padding rule and, for rows, an info line.
 */
package com.teltano.notdrink.adapter;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Parcelable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltano.notdrink.R;
import com.teltano.notdrink.activity.MainActivity;
import com.teltano.notdrink.app.App;
import com.teltano.notdrink.item.Achievment;
import com.teltano.notdrink.item.AchievmentItem;
import com.teltano.notdrink.util.Constants;
import com.teltano.notdrink.util.Utils;
import com.balysv.materialripple.MaterialRippleLayout;

import java.util.ArrayList;

public class AdapterHealth extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Refilled in place by setMode from the achievement list; every entry carries the same view
     * type.
     */
    private ArrayList<AchievmentItem> items;
    /**
     * Stored only when the adapter is attached; setMode uses it, so setMode must not run before
     * attachment.
     */
    private RecyclerView recyclerView;
    private MainActivity mainActivity;
    /**
     * View type values; setMode receives one of them, and each item's getType returns it again for
     * getItemViewType.
     */
    private static final int TYPE_LINEAR = 0;
    private static final int TYPE_SQUARE = 1;

    /**
     * Shared bind logic for both layouts; the fields are filled by onBind and then read by
     * setPaddings and the subclass bind.
     */
    private abstract class ViewHolderHealthBase extends RecyclerView.ViewHolder {
        int position;
        int text_color;
        int paddingTop;
        int paddingBottom;
        int paddingSide;
        int paddingSpace;
        int paddingSpaceSmall;
        int paddingBase;
        FrameLayout frame;
        MaterialRippleLayout ripple;
        ImageView ivIcon;
        TextView tvTitle;
        AchievmentItem achievment;

        private ViewHolderHealthBase(View v) {
            super(v);
            frame = (FrameLayout) v.findViewById(R.id.frame);
            ripple = (MaterialRippleLayout) v.findViewById(R.id.ripple);
            ivIcon = (ImageView) v.findViewById(R.id.iv_icon);
            tvTitle = (TextView) v.findViewById(R.id.tv_title);
        }

        void onBind() {
            // Must be set before setPaddings runs, since both padding rules compare it with the
            // first and last indexes.
            position = this.getAdapterPosition();
            paddingTop = (int) mainActivity.getResources().getDimension(R.dimen.top_paddings);
            paddingBottom = (int) mainActivity.getResources().getDimension(R.dimen.bottom_paddings);
            paddingSide = (int) mainActivity.getResources().getDimension(R.dimen.side_padding);
            paddingSpace = (int) mainActivity.getResources().getDimension(R.dimen.space_padding);
            paddingBase = (int) mainActivity.getResources().getDimension(R.dimen.base_padding);
            // Grid cells use half the space on each shared edge, so two neighbouring cells add up
            // to about one full space; integer division makes 9 become 4, giving a gap of 8.
            paddingSpaceSmall = paddingSpace / 2;
            setPaddings();
            achievment = items.get(position);
            // A progress of 100 or more counts as unlocked; the same value picks the text colour,
            // the icon and what a click does.
            final float progress = Utils.getAchievProgress(mainActivity.getDateLastDrink(), achievment);
            final int color_averrage_bg = App.sPref.getInt("color_averrage_bg", Constants.COLOR_AVERAGE_BG_DEFAULT);
            int icon_color = Utils.getFragmentTileColor(color_averrage_bg);
            // Kept in a field so the linear subclass can give its info text the same colour after
            // super.onBind.
            text_color = (progress >= 100f) ? Color.WHITE : Color.rgb(170, 170, 170);
            ripple.setBackgroundColor(icon_color);
            // The listener asks for the adapter position at click time, so it opens the
            // achievement at the row's current index, not the one it had when bound.
            ripple.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (progress >= 100f) {
                        mainActivity.openAchievmentActivity(ivIcon, getAdapterPosition());
                    } else {
                        mainActivity.showSnackBar(mainActivity.getString(R.string.this_achievment_not_opened));
                    }
                }
            });
            tvTitle.setTextColor(text_color);
            tvTitle.setText(Utils.getAchievTitle(mainActivity, achievment));
            ivIcon.setImageBitmap(Utils.getAchievIcon(mainActivity, achievment, progress));
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.getTitleLargeTextSize(mainActivity));
        }

        /**
         * Called from onBind after position and every padding size are loaded, before the item
         * itself is read.
         */
        abstract void setPaddings();
    }

    class ViewHolderHealthLinear extends ViewHolderHealthBase {
        TextView tvInfo;

        private ViewHolderHealthLinear(View v) {
            super(v);
            tvInfo = (TextView) v.findViewById(R.id.tv_info);
        }

        @Override
        void onBind() {
            super.onBind();
            tvInfo.setTextColor(text_color);
            tvInfo.setText(mainActivity.getString(achievment.text_id));
            tvInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.getInfoSmallTextSize(mainActivity));
        }

        @Override
        void setPaddings() {
            // The first row gets the top padding, the last row the bottom padding, and the others
            // a space above; a list of one item takes the first branch, so it gets no bottom
            // padding.
            if (position == 0) {
                frame.setPadding(paddingSide, paddingTop, paddingSide, 0);
            } else if (position == items.size() - 1) {
                frame.setPadding(paddingSide, paddingSpace, paddingSide, paddingBottom);
            } else {
                frame.setPadding(paddingSide, paddingSpace, paddingSide, 0);
            }
        }

    }

    class ViewHolderHealthSquare extends ViewHolderHealthBase {
        private ViewHolderHealthSquare(View v) {
            super(v);
        }

        @Override
        void setPaddings() {
            int orientation = mainActivity.getResources().getConfiguration().orientation;
            // Orientation 1 is Configuration.ORIENTATION_PORTRAIT, giving the same 2 or 3 columns
            // as the GridLayoutManager built in setMode.
            int span_count = (orientation == 1) ? 2 : 3;
            final int MAX_POS = items.size();
            // Count of cells in the last, partly filled row; 0 means the last row is full.
            final int MOD_COL_COUNT = MAX_POS % span_count;
            // The outer columns get the base padding on their outer side and half a space inside;
            // the first row gets the top padding. With 3 columns: for 7 items MOD is 1, so only
            // index 6 gets the bottom padding; for 8 items indexes 6 and 7 get it; for 6 items
            // indexes 3 to 5 get it.
            frame.setPadding(
                    (position % span_count == 0) ? paddingBase : paddingSpaceSmall,
                    (position == 0 || position == 1 || (position == 2 & span_count == 3)
                            ? paddingTop : paddingSpaceSmall),
                    ((position + 1) % span_count == 0) ? paddingBase : paddingSpaceSmall,
                    (MOD_COL_COUNT == 0
                            ? position == MAX_POS - 1 ||
                            position == MAX_POS - 2 ||
                            (position == MAX_POS - 3 & span_count == 3)
                            : MOD_COL_COUNT == 1
                            ? position == MAX_POS - 1
                            : position == MAX_POS - 1 || position == MAX_POS - 2)
                            ? paddingBottom : paddingSpaceSmall
            );
        }
    }

    /**
     * The list starts empty, so nothing is shown until setMode fills it.
     */
    public AdapterHealth(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
        items = new ArrayList<>();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }


    /**
     * Saves the old layout manager state before replacing it, because a new manager starts at the
     * top; the saved state is restored after the data change so the scroll position carries over.
     */
    public void setMode(int type) {
        Parcelable savedPosition = null;
        if (recyclerView.getLayoutManager() != null) {
            savedPosition = recyclerView.getLayoutManager().onSaveInstanceState();
        }
        recyclerView.setLayoutManager(
                (type == TYPE_LINEAR)
                        ? new LinearLayoutManager(mainActivity)
                        : new GridLayoutManager(
                        mainActivity, (
                        (mainActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
                                ? 2 : 3))
        );

        // Every achievement is wrapped with the same type, so getItemViewType returns one value
        // for the whole list.
        ArrayList<AchievmentItem> data = new ArrayList<>();
        for (Achievment achiev : Constants.achievments) {
            data.add(new AchievmentItem(type, achiev));
        }
        items.clear();
        items.addAll(data);
        notifyDataSetChanged();
        if (savedPosition != null)
            recyclerView.getLayoutManager().onRestoreInstanceState(savedPosition);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        View v;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Any value other than TYPE_SQUARE falls back to the row layout.
        switch (viewType) {
            case TYPE_SQUARE:
                v = inflater.inflate(R.layout.view_holder_health_square_item, parent, false);
                vh = new ViewHolderHealthSquare(v);
                break;
            case TYPE_LINEAR:
            default:
                v = inflater.inflate(R.layout.view_holder_health_linear_item, parent, false);
                vh = new ViewHolderHealthLinear(v);
                break;
        }
        return vh;
    }

    /**
     * Every holder made by onCreateViewHolder extends the base class, so the cast holds and the
     * holder reads its position itself.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ((ViewHolderHealthBase) viewHolder).onBind();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}

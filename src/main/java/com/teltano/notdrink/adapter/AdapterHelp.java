/*
 * Shows help questions whose answers open and close below them, backed by a list of HelpItem owned
 * by HelpActivity. Each item keeps its own expanded flag, so a rebound row comes back in the same
 * state without animation. A click toggles that row and collapses the row opened before it,
 * tracked in last_pos. Collapsing a row that is off screen falls back to clearing its flag and
 * asking for a rebind.
 */
package com.teltano.notdrink.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.teltano.notdrink.R;
import com.teltano.notdrink.activity.HelpActivity;
import com.teltano.notdrink.app.App;
import com.teltano.notdrink.item.HelpItem;
import com.teltano.notdrink.util.Constants;
import com.teltano.notdrink.util.Utils;
import com.teltano.notdrink.view.ExpandableLayout;
import com.teltano.notdrink.viewholder.ViewHolderHelp;

import java.util.List;

public class AdapterHelp extends RecyclerView.Adapter<ViewHolderHelp> {

    private HelpActivity activity;
    private List<HelpItem> helps;
    /**
     * Position of the last clicked row, -1 before any click; this is the row that gets collapsed
     * when another row is clicked.
     */
    private int last_pos = -1;

    public AdapterHelp(HelpActivity activity, List<HelpItem> helps) {
        this.activity = activity;
        this.helps = helps;
    }

    @Override
    public ViewHolderHelp onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_holder_help, parent, false);
        return new ViewHolderHelp(v);
    }

    /**
     * Binds padding, texts, expanded state, the click handler and colours taken from the stored
     * average background colour.
     */
    @Override
    public void onBindViewHolder(final ViewHolderHelp holder, final int position) {
        int paddingTop = (int) activity.getResources().getDimension(R.dimen.top_paddings);
        int paddingSide = (int) activity.getResources().getDimension(R.dimen.side_padding);
        int paddingBottom = (int) activity.getResources().getDimension(R.dimen.bottom_paddings);
        int paddingSpace = (int) activity.getResources().getDimension(R.dimen.space_padding);
        // The first row gets the top padding, the last row the bottom padding, and the others a
        // space above; with one item only the first branch runs.
        if (position == 0) {
            holder.frame.setPadding(paddingSide, paddingTop, paddingSide, 0);
        } else if (position == helps.size() - 1) {
            holder.frame.setPadding(paddingSide, paddingSpace, paddingSide, paddingBottom);
        } else {
            holder.frame.setPadding(paddingSide, paddingSpace, paddingSide, 0);
        }

        final HelpItem item = helps.get(position);
        holder.tvQuest.setText(item.quest);
        holder.tvAnswer.setText(item.answer);
        // No animation here, since binding only restores the saved state.
        holder.expandlayout.setExpanded(item.answer_is_expand, false);
        holder.ivArrow.setImageResource(item.answer_is_expand
                ? R.drawable.ic_arrow_collapse
                : R.drawable.ic_arrow_expand);
        holder.ripple.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is the source of truth that later binds read back.
                item.answer_is_expand = !item.answer_is_expand;
                holder.expandlayout.setExpanded(item.answer_is_expand, true);
                // Clicking the same row again only toggles it, while a different row closes the
                // previous one.
                if (last_pos != -1 && last_pos != position) {
                    collapseLastexpandlayout(last_pos);
                }
                holder.ivArrow.setImageResource(item.answer_is_expand
                        ? R.drawable.ic_arrow_collapse
                        : R.drawable.ic_arrow_expand);
                // Uses the position captured at bind time as the new row to collapse later.
                last_pos = position;
            }
        });
        int color_averrage_bg = App.sPref.getInt("color_averrage_bg", Constants.COLOR_AVERAGE_BG_DEFAULT);
        holder.ripple.setRippleColor(Utils.getColorDarker(color_averrage_bg, 0.5f));
        holder.ripple.setRippleBackground(Utils.getColorLighter(color_averrage_bg, 0.3f));
        holder.expandlayout.setBackgroundColor(Utils.getColorLighter(color_averrage_bg, 0.9f));

        holder.tvQuest.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.getTitleMiddleTextSize(activity));
        holder.tvAnswer.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.getInfoSmallTextSize(activity));

    }

    @Override
    public int getItemCount() {
        return helps.size();
    }

    /**
     * Looks up the laid out view at pos and collapses it with animation. If that row is off
     * screen, findViewByPosition returns null, the chain throws, and the catch only clears the
     * flag.
     */
    private void collapseLastexpandlayout(int pos) {
        try {
            ExpandableLayout collaps = (ExpandableLayout)
                    activity.rcv.getLayoutManager().findViewByPosition(pos).findViewById(R.id.expandlayout);
            ImageView iv_arrow = (ImageView)
                    activity.rcv.getLayoutManager().findViewByPosition(pos).findViewById(R.id.iv_arrow);
            helps.get(pos).answer_is_expand = false;
            collaps.setExpanded(false, true);
            iv_arrow.setImageResource(R.drawable.ic_arrow_expand);
        } catch (Exception ignored) {
            helps.get(pos).answer_is_expand = false;
            // A row kept in the view cache comes back without a bind unless it is marked changed.
            notifyItemChanged(pos);
        }
    }

}

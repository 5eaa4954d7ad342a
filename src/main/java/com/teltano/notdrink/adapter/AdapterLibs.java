/*
 * Lists libraries with their licenses and graphics resources in AboutActivity, using one of two
 * row kinds chosen by each LibItem's type. Library rows expand to show license text, and only one
 * stays open, as in the help list: last_pos remembers the last clicked row and a click elsewhere
 * collapses it. Graphics rows only show a title and a clickable link. Both kinds share the same
 * first, middle and last padding rule.
 */
package com.teltano.notdrink.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.teltano.notdrink.R;
import com.teltano.notdrink.activity.AboutActivity;
import com.teltano.notdrink.app.App;
import com.teltano.notdrink.item.LibItem;
import com.teltano.notdrink.util.Constants;
import com.teltano.notdrink.util.Utils;
import com.teltano.notdrink.view.ExpandableLayout;
import com.teltano.notdrink.viewholder.ViewHolderResGraph;
import com.teltano.notdrink.viewholder.ViewHolderResLib;

import java.util.List;

public class AdapterLibs extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These match LibItem.type values and are returned as view types.
     */
    private static final int TYPE_LIB = 0;
    private static final int TYPE_GRAPH = 1;

    private AboutActivity aboutActivity;
    private List<LibItem> libraries;
    /**
     * Only library rows set a click listener, so this only ever holds a library row's position or
     * -1.
     */
    private int last_pos = -1;

    public AdapterLibs(AboutActivity aboutActivity, List<LibItem> libraries) {
        this.aboutActivity = aboutActivity;
        this.libraries = libraries;
    }

    @Override
    public int getItemCount() {
        return libraries.size();
    }

    @Override
    public int getItemViewType(int position) {
        return libraries.get(position).type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder vh;
        // Types other than TYPE_LIB get the graphics holder.
        switch (viewType) {
            case TYPE_LIB:
                v = inflater.inflate(R.layout.view_holder_res_lib, parent, false);
                vh = new ViewHolderResLib(v);
                break;
            case TYPE_GRAPH:
            default:
                v = inflater.inflate(R.layout.view_holder_res_graph, parent, false);
                vh = new ViewHolderResGraph(v);
                break;
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Switches on the holder's own view type, so the cast matches the holder made in
        // onCreateViewHolder.
        switch (viewHolder.getItemViewType()) {
            case TYPE_LIB:
                configureViewHolderResLib((ViewHolderResLib) viewHolder, position);
                break;
            case TYPE_GRAPH:
                configureViewHolderResGraph((ViewHolderResGraph) viewHolder, position);
                break;
        }
    }

    private void configureViewHolderResLib(final ViewHolderResLib holder, final int position) {
        setPadding(holder.frame, position);
        final LibItem item = libraries.get(position);
        holder.tvTitle.setText(item.title);
        holder.tvCopyrighter.setText("Copyright (c) " + item.year + " " + item.copyrighter);
        // An empty license title hides its view, so no blank line is left above the license text.
        holder.tvLicenseTitle.setVisibility(item.license_title.equals("") ? View.GONE : View.VISIBLE);
        holder.tvLicenseTitle.setText(item.license_title);
        holder.tvLicenseText.setText(item.license_text);
        holder.tvLink.setText(item.link);
        // Turns web addresses in the link text into clickable spans.
        Linkify.addLinks(holder.tvLink, Linkify.WEB_URLS);
        holder.tvLink.setLinksClickable(true);

        // Restores the saved state without animation; only clicks animate.
        holder.expandlayout.setExpanded(item.answer_is_expand, false);
        holder.ivArrow.setImageResource(item.answer_is_expand
                ? R.drawable.ic_arrow_collapse
                : R.drawable.ic_arrow_expand);
        // Toggles this row and then collapses the previously clicked row if it differs, the same
        // way the help list does.
        holder.ripple.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.answer_is_expand = !item.answer_is_expand;
                holder.expandlayout.setExpanded(item.answer_is_expand, true);
                if (last_pos != -1 && last_pos != position) {
                    collapseLastexpandlayout(last_pos);
                }
                holder.ivArrow.setImageResource(item.answer_is_expand
                        ? R.drawable.ic_arrow_collapse
                        : R.drawable.ic_arrow_expand);
                last_pos = position;
            }
        });
        int color_averrage_bg = App.sPref.getInt("color_averrage_bg", Constants.COLOR_AVERAGE_BG_DEFAULT);
        holder.ripple.setRippleColor(Utils.getColorDarker(color_averrage_bg, 0.5f));
        holder.ripple.setRippleBackground(Utils.getColorLighter(color_averrage_bg, 0.3f));
        holder.expandlayout.setBackgroundColor(Utils.getColorLighter(color_averrage_bg, 0.9f));
        holder.tvLink.setBackgroundColor(Utils.getColorLighter(color_averrage_bg, 0.3f));
        holder.tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.getTitleMiddleTextSize(aboutActivity));
        holder.tvCopyrighter.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.getTitleMiddleTextSize(aboutActivity));
        holder.tvLicenseText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.getInfoExtraSmallTextSize(aboutActivity));
        holder.tvLink.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.getInfoSmallTextSize(aboutActivity));
    }

    /**
     * Graphics rows have no expanding part; they only take padding, the title, a clickable link
     * and a lighter background.
     */
    private void configureViewHolderResGraph(final ViewHolderResGraph graph, final int position) {
        setPadding(graph.frame, position);
        final LibItem item = libraries.get(position);
        graph.tvTitle.setText(item.title);
        graph.tvLlink.setText(item.link);
        Linkify.addLinks(graph.tvLlink, Linkify.WEB_URLS);
        graph.tvLlink.setLinksClickable(true);

        final int color_averrage_bg = App.sPref.getInt("color_averrage_bg", Constants.COLOR_AVERAGE_BG_DEFAULT);
        graph.frameBG.setBackgroundColor(Utils.getColorLighter(color_averrage_bg, 0.3f));
        graph.tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.getTitleMiddleTextSize(aboutActivity));
        graph.tvLlink.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.getInfoSmallTextSize(aboutActivity));
    }

    /**
     * Finds the laid out view at pos and collapses it with animation. If the row is off screen,
     * the lookup throws and the catch only clears the flag.
     */
    private void collapseLastexpandlayout(int pos) {
        try {
            ExpandableLayout collaps = (ExpandableLayout)
                    aboutActivity.rcv.getLayoutManager().findViewByPosition(pos).findViewById(R.id.expandlayout);
            ImageView iv_arrow = (ImageView)
                    aboutActivity.rcv.getLayoutManager().findViewByPosition(pos).findViewById(R.id.iv_arrow);
            libraries.get(pos).answer_is_expand = false;
            collaps.setExpanded(false, true);
            iv_arrow.setImageResource(R.drawable.ic_arrow_expand);
        } catch (Exception ignored) {
            libraries.get(pos).answer_is_expand = false;
            // A row kept in the view cache comes back without a bind unless it is marked changed.
            notifyItemChanged(pos);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The first row gets the top padding, the last row the bottom padding, and rows in between a
     * space above; one item alone gets only the top padding.
     */
    void setPadding(FrameLayout frame, int position) {
        int paddingTop = (int) aboutActivity.getResources().getDimension(R.dimen.top_paddings);
        int paddingSide = (int) aboutActivity.getResources().getDimension(R.dimen.side_padding);
        int paddingBottom = (int) aboutActivity.getResources().getDimension(R.dimen.bottom_paddings);
        int paddingSpace = (int) aboutActivity.getResources().getDimension(R.dimen.space_padding);
        if (position == 0) {
            frame.setPadding(paddingSide, paddingTop, paddingSide, 0);
        } else if (position == libraries.size() - 1) {
            frame.setPadding(paddingSide, paddingSpace, paddingSide, paddingBottom);
        } else {
            frame.setPadding(paddingSide, paddingSpace, paddingSide, 0);
        }
    }
}

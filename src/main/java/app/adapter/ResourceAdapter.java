package app.adapter;

import android.content.Context;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.teltano.notdrink.R;
import com.teltano.notdrink.app.App;
import app.model.ResourceItem;
import app.viewholder.LicenseViewHolder;
import app.viewholder.LinkViewHolder;
import com.kyo.expandablelayout.ExpandableLayout;

import java.util.List;

import static app.util.AppConstants.primaryColor;
import static app.util.CounterUtils.getTextSizeExtraSmall;
import static app.util.CounterUtils.getTextSizeMiddleOne;
import static app.util.CounterUtils.getTextSizeMiddleThird;
import static app.util.CounterUtils.lightenColor;

public class ResourceAdapter extends RecyclerView.Adapter {
    private List<ResourceItem> items;
    private Context context;
    /**
     * Index of the last toggled library row, or -1 before any toggle. It is not cleared when that
     * row is toggled closed.
     */
    private int expandedPosition = -1;
    /**
     * Null until onAttachedToRecyclerView runs.
     */
    private RecyclerView recyclerView;

    private int sidePadding;
    private int bottomPadding;
    private int topPadding;
    private int spacePadding;

    private int cardColor;
    private int textBgColor;
    private int expandBgColor;

    private float titleTextSize;
    private float bodyTextSize;
    private float authorTextSize;

    public ResourceAdapter(Context context, List<ResourceItem> resourceItems) {
        this.context = context;
        this.items = resourceItems;

        // The int cast drops the fractional pixel part of each dimension.
        this.topPadding = (int) this.context.getResources().getDimension(R.dimen.top_paddings);
        this.sidePadding = (int) this.context.getResources().getDimension(R.dimen.side_padding);
        this.bottomPadding = (int) this.context.getResources().getDimension(R.dimen.bottom_paddings);
        this.spacePadding = (int) this.context.getResources().getDimension(R.dimen.space_padding);

        loadColors();
        loadTextSizes();
    }

    /**
     * The model flag is cleared first, so the next bind shows the row collapsed; the collapse is
     * animated only for a row the layout manager currently holds, and any other holder of it, such
     * as one in the view cache, is marked for a rebind. If the lookup throws, the catch
     * still clears the flag. This includes the case where recyclerView is still null because the
     * adapter is not attached.
     */
    private void collapseItem(final int position) {
        try {
            items.get(position).setExpanded(false);
            RecyclerView.LayoutManager layout = recyclerView.getLayoutManager();
            if (layout != null) {
                View view = layout.findViewByPosition(position);
                if (view != null) {
                    ExpandableLayout expandLayout = view.findViewById(R.id.expandlayout);
                    ImageView arrow = view.findViewById(R.id.iv_arrow);
                    expandLayout.setExpanded(false, true);
                    arrow.setImageResource(R.drawable.ic_arrow_expand);
                } else notifyItemChanged(position);
            }
        } catch (Exception e) {
            items.get(position).setExpanded(false);
        }
    }

    /**
     * Linkify turns web URLs in the link text into clickable spans, and setLinksClickable lets
     * taps on them open the link.
     */
    private void bindGraphHolder(final LinkViewHolder holder, final int position) {
        applyPadding(holder.frame, position);

        final ResourceItem item = items.get(position);

        holder.title.setText(item.title);
        holder.link.setText(item.link);
        Linkify.addLinks(holder.link, Linkify.WEB_URLS);
        holder.link.setLinksClickable(true);

        holder.card.setCardBackgroundColor(cardColor);

        holder.title.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
        holder.link.setTextSize(TypedValue.COMPLEX_UNIT_PX, bodyTextSize);
    }

    private void bindLibHolder(final LicenseViewHolder holder, final int position) {
        applyPadding(holder.frame, position);

        final ResourceItem item = items.get(position);

        holder.title.setText(item.title);
        holder.copyrighter.setText("Copyright (c) " + item.year + " " + item.author);
        holder.licenseText.setText(item.license);
        holder.link.setText(item.link);
        Linkify.addLinks(holder.link, Linkify.WEB_URLS);
        holder.link.setLinksClickable(true);

        // Binding restores the saved state without animation, so a recycled or rescrolled row
        // appears already expanded or collapsed; only taps animate.
        holder.expandLayout.setExpanded(item.isExpanded(), false);
        holder.arrow.setImageResource(item.isExpanded() ? R.drawable.ic_arrow_collapse : R.drawable.ic_arrow_expand);
        // The listener captures the position at bind time, and toggleExpand records it as
        // expandedPosition.
        holder.card.setOnClickListener(v -> toggleExpand(item, holder, position, v));

        holder.card.setCardBackgroundColor(cardColor);
        holder.expandLayout.setBackgroundColor(expandBgColor);
        holder.link.setBackgroundColor(textBgColor);

        holder.title.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
        holder.copyrighter.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
        holder.licenseText.setTextSize(TypedValue.COMPLEX_UNIT_PX, authorTextSize);
        holder.link.setTextSize(TypedValue.COMPLEX_UNIT_PX, bodyTextSize);
    }

    /**
     * The item flag is flipped before the section is animated, so both follow the new state.
     * Example: with row 2 expanded, a tap on row 5 opens row 5, collapseItem(2) closes row 2, and
     * expandedPosition becomes 5. Tapping row 5 again closes it and leaves expandedPosition at 5,
     * so a later tap on another row calls collapseItem(5) on an item that is already collapsed.
     */
    private void toggleExpand(final ResourceItem item, final LicenseViewHolder holder, final int position, View v) {
        item.setExpanded(!item.isExpanded());
        holder.expandLayout.setExpanded(item.isExpanded(), true);
        // only one item stays expanded at a time
        if (expandedPosition != -1 && expandedPosition != position)
            collapseItem(expandedPosition);
        holder.arrow.setImageResource(item.isExpanded() ? R.drawable.ic_arrow_collapse : R.drawable.ic_arrow_expand);
        expandedPosition = position;
    }

    private void loadTextSizes(){
        this.titleTextSize = getTextSizeMiddleThird(context);
        this.bodyTextSize = getTextSizeMiddleOne(context);
        this.authorTextSize = getTextSizeExtraSmall(context);
    }

    private void loadColors(){
        int primary = App.preferences.getInt("color_averrage_bg", primaryColor);
        // The card and link backgrounds share the .3 factor, and the expanded section uses .9.
        this.cardColor = lightenColor(primary,.3f);
        this.expandBgColor = lightenColor(primary,.9f);
        this.textBgColor = lightenColor(primary,.3f);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // Type 0 builds a library holder; every other type builds a link holder, though
        // onBindViewHolder binds only type 1.
        switch (viewType) {
            case 0:
                return new LicenseViewHolder(layoutInflater.inflate(R.layout.view_holder_res_lib, parent, false));
            default:
                return new LinkViewHolder(layoutInflater.inflate(R.layout.view_holder_res_graph, parent, false));
        }
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).type;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Both card kinds use the same rule: the first row gets topPadding, the others spacePadding,
     * and the last row also gets bottomPadding. A single row counts as first and gets no bottom
     * padding.
     */
    void applyPadding(FrameLayout frame, int position) {
        if (position == 0) {
            frame.setPadding(sidePadding, topPadding, sidePadding, 0);
        } else if (position == items.size() - 1) {
            frame.setPadding(sidePadding, spacePadding, sidePadding, bottomPadding);
        } else {
            frame.setPadding(sidePadding, spacePadding, sidePadding, 0);
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Types other than 0 and 1 fall through without binding.
        switch (holder.getItemViewType()) {
            case 0:
                bindLibHolder((LicenseViewHolder) holder, position);
                break;
            case 1:
                bindGraphHolder((LinkViewHolder) holder, position);
                break;
        }
    }
}

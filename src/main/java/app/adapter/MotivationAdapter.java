/*
 * Shows MotivationItem entries as a mix of header cards and child cards whose text can be shared.
 * getItemViewType returns each item's own viewType: 0 picks a TitleViewHolder and 1 picks a
 * ShareViewHolder, and onBindViewHolder dispatches on the same value. Padding is read once in the
 * constructor. Colors and text sizes are read there and again in refresh, which rebinds all rows.
 * Tapping a child's share icon builds a text from the item and passes it to the activity's
 * shareText.
 */
package app.adapter;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.teltano.notdrink.R;
import com.teltano.notdrink.app.App;
import app.model.MotivationItem;
import app.viewholder.ShareViewHolder;
import app.viewholder.TitleViewHolder;
import com.teltano.notdrink.ui.activity.MainActivity;

import java.util.List;

import static app.util.AppConstants.primaryColor;
import static app.util.CounterUtils.getFadedColor;
import static app.util.CounterUtils.getTextSizeBig;
import static app.util.CounterUtils.getTextSizeMiddleOne;
import static app.util.CounterUtils.getTextSizeMiddleSecond;
import static app.util.CounterUtils.getTileColor;

public class MotivationAdapter extends RecyclerView.Adapter {

    private MainActivity activity;
    private List<MotivationItem> items;

    private int sidePadding;
    private int bottomPadding;
    private int topPadding;
    private int spacePadding;

    private int titleBgColor;
    private int cardColor;

    private float titleTextSize;
    private float bodyTextSize;
    private float sourceTextSize;

    public MotivationAdapter(MainActivity activity, List<MotivationItem> items) {
        this.activity = activity;
        this.items = items;

        // The int cast drops the fractional pixel part of each dimension.
        this.topPadding = (int) activity.getResources().getDimension(R.dimen.top_paddings);
        this.sidePadding = (int) activity.getResources().getDimension(R.dimen.side_padding);
        this.bottomPadding = (int) activity.getResources().getDimension(R.dimen.bottom_paddings);
        this.spacePadding = (int) activity.getResources().getDimension(R.dimen.space_padding);

        loadColors();
        loadTextSizes();
    }

    /**
     * Rows after the first use spacePadding on top, and only the last row gets bottom padding. In
     * a one-item list that row counts as first, so it gets no bottom padding.
     */
    private void bindChildHolder(final ShareViewHolder holder, final int position) {
        final MotivationItem item = items.get(position);

        if (position == 0) {
            holder.frame.setPadding(sidePadding, topPadding, sidePadding, 0);
        } else if (position == items.size() - 1) {
            holder.frame.setPadding(sidePadding, spacePadding, sidePadding, bottomPadding);
        } else {
            holder.frame.setPadding(sidePadding, spacePadding, sidePadding, 0);
        }

        holder.title.setBackgroundColor(titleBgColor);
        holder.card.setCardBackgroundColor(cardColor);

        holder.title.setText(item.title);
        holder.text.setText(item.body);
        holder.author.setText(item.source);
        // Shown as "#" followed by the number, so 7 gives "#7".
        holder.num.setText("#" + item.number);

        // An empty title or source hides its view with GONE so it takes no space. Otherwise it is
        // set VISIBLE again, because a recycled holder may have been hidden.
        holder.title.setVisibility(item.title.equals("") ? View.GONE : View.VISIBLE);
        holder.author.setVisibility(item.source.equals("") ? View.GONE : View.VISIBLE);

        holder.share.setColorFilter(ContextCompat.getColor(activity, R.color.white));
        holder.share.setOnClickListener(v -> showDetails(item, v));

        holder.title.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
        holder.text.setTextSize(TypedValue.COMPLEX_UNIT_PX, bodyTextSize);
        holder.author.setTextSize(TypedValue.COMPLEX_UNIT_PX, sourceTextSize);
        holder.num.setTextSize(TypedValue.COMPLEX_UNIT_PX, bodyTextSize);
    }

    /**
     * Headers always get topPadding above them, unlike child rows, and the last one also gets
     * bottomPadding.
     */
    private void bindHeaderHolder(final TitleViewHolder holder, final int position) {
        final MotivationItem item = items.get(position);

        if (position == 0) {
            holder.frame.setPadding(sidePadding, topPadding, sidePadding, 0);
        } else if (position == items.size() - 1) {
            holder.frame.setPadding(sidePadding, topPadding, sidePadding, bottomPadding);
        } else {
            holder.frame.setPadding(sidePadding, topPadding, sidePadding, 0);
        }

        holder.card.setCardBackgroundColor(cardColor);
        holder.title.setText(item.title);
        holder.title.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
    }

    /**
     * The title part is added only for a non-empty title: the fixed prefix with the number, ". ",
     * the title and a blank line. The source follows a blank line only when it is non-empty.
     * Example: number 3, title T, body B and no source give the prefix, "3. T", a blank line and
     * "B".
     */
    private void showDetails(final MotivationItem item, View v) {
        String toShare = (item.title.equals("") ? "" : "Миф #" + item.number + ". " + item.title + "\n\n")
                + item.body
                + (item.source.equals("") ? "" : "\n\n" + item.source);
        activity.shareText(toShare);
    }

    private void loadTextSizes(){
        this.titleTextSize = getTextSizeBig(activity);
        this.bodyTextSize = getTextSizeMiddleSecond(activity);
        this.sourceTextSize = getTextSizeMiddleOne(activity);
    }

    private void loadColors(){
        int primary = App.preferences.getInt("color_averrage_bg",primaryColor) ;
        // The title strip uses the faded variant of the saved color, and the card uses its tile
        // variant.
        this.titleBgColor = getFadedColor(primary);
        this.cardColor = getTileColor(primary);
    }

    public void refresh(){
        loadColors();
        loadTextSizes();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).viewType;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder's type; a type other than 0 or 1 is left unbound.
        switch (holder.getItemViewType()) {
            case 0:
                bindHeaderHolder((TitleViewHolder) holder, position);
                break;
            case 1:
                bindChildHolder((ShareViewHolder) holder, position);
                break;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case 0:
                return new TitleViewHolder(layoutInflater.inflate(R.layout.view_holder_motivation_item_header, parent, false));
            case 1:
                return new ShareViewHolder(layoutInflater.inflate(R.layout.view_holder_motivation_item_child, parent, false));
        }
        // Any view type other than 0 or 1 falls back to a child holder, which onBindViewHolder
        // then leaves unbound.
        return new ShareViewHolder(layoutInflater.inflate(R.layout.view_holder_motivation_item_child, parent, false));
    }
}

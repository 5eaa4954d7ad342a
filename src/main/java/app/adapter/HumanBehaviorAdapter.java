/*
 * Shows HumanBehaviorItem rows as cards, each with a per-mille range, a rank title and a behavior
 * text, using PromilleViewHolder. Padding, card color and text sizes are read in the constructor.
 * Color and text sizes are read again in refresh, which then rebinds every row. bindItem reads
 * only these cached values and the item at the given position. The card color is derived from the
 * background color saved in App.preferences, with primaryColor as the fallback.
 */
package app.adapter;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.teltano.notdrink.R;
import com.teltano.notdrink.app.App;
import app.model.HumanBehaviorItem;
import app.viewholder.PromilleViewHolder;
import com.teltano.notdrink.ui.activity.MainActivity;

import java.util.List;

import static app.util.AppConstants.primaryColor;
import static app.util.CounterUtils.getTextSizeBig;
import static app.util.CounterUtils.getTextSizeMiddleThird;
import static app.util.CounterUtils.getTileColor;

public class HumanBehaviorAdapter extends RecyclerView.Adapter {

    private MainActivity activity;
    private List<HumanBehaviorItem> items;

    private int cardColor;
    private int sidePadding;
    private int bottomPadding;
    private int topPadding;
    private int spacePadding;


    private float titleTextSize;
    private float bodyTextSize;

    public HumanBehaviorAdapter(MainActivity activity, List<HumanBehaviorItem> items) {
        this.activity = activity;
        this.items = items;

        // getDimension returns float pixels, and the int cast drops the fraction, so 10.7px
        // becomes 10.
        this.topPadding = (int) this.activity.getResources().getDimension(R.dimen.top_paddings);
        this.sidePadding = (int) this.activity.getResources().getDimension(R.dimen.side_padding);
        this.bottomPadding = (int) this.activity.getResources().getDimension(R.dimen.bottom_paddings);
        this.spacePadding = (int) this.activity.getResources().getDimension(R.dimen.space_padding);

        loadColors();
        loadTextSizes();
    }

    private void loadTextSizes(){
        this.titleTextSize = getTextSizeMiddleThird(activity);
        this.bodyTextSize = getTextSizeBig(activity);
    }

    private void loadColors(){
        int primary = App.preferences.getInt("color_averrage_bg",primaryColor) ;
        this.cardColor = getTileColor(primary);
    }

    /**
     * Only the first row gets the large top padding and only the last row gets the bottom padding;
     * every other row is spaced by spacePadding. In a one-item list, position 0 takes the first
     * branch, so that row gets no bottom padding.
     */
    public void bindItem(final PromilleViewHolder holder, final int position) {
        if (position == 0) {
            holder.frame.setPadding(sidePadding, topPadding, sidePadding, 0);
        } else if (position == items.size() - 1) {
            holder.frame.setPadding(sidePadding, spacePadding, sidePadding, bottomPadding);
        } else {
            holder.frame.setPadding(sidePadding, spacePadding, sidePadding, 0);
        }

        holder.card.setCardBackgroundColor(cardColor);
        final HumanBehaviorItem item = items.get(position);

        // A range is shown only when maxValue is non-null and is neither the text "null" nor
        // empty: minValue 0.5 and maxValue 1.5 give "0.5‰ -" and "1.5‰" on two lines. Otherwise
        // the more string, a space and "0.5‰" mark a value with no upper bound.
        holder.promille.setText(item.maxValue!=null && !item.maxValue.equals("null") && !item.maxValue.equals("") ?
                item.minValue + "‰ -\n" + item.maxValue + "‰" :
                activity.getString(R.string.more) + " " + item.minValue + "‰");

        holder.title.setText(item.rank);
        holder.behavior.setText(item.behavior);
        // The sizes are already pixel values, so COMPLEX_UNIT_PX keeps them from being scaled
        // again. The rank uses the big size, while the range and the behavior share the smaller
        // one.
        holder.promille.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
        holder.title.setTextSize(TypedValue.COMPLEX_UNIT_PX, bodyTextSize);
        holder.behavior.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
    }

    @NonNull
    @Override
    public PromilleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View root = layoutInflater.inflate(R.layout.view_holder_human_behavior, parent, false);
        return new PromilleViewHolder(root);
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
     * Call after the saved color or text size settings change; notifyDataSetChanged rebinds every
     * visible row with the reloaded values.
     */
    public void refresh(){
        loadColors();
        loadTextSizes();
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((PromilleViewHolder) holder, position);
    }
}

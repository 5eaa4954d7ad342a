/*
 * Lists Placement entries as tappable cards that open their content fragment and can be reordered
 * by dragging a handle. A touch down on the handle records the row in draggedPosition and hands
 * the holder to the DragListener. moveItem then swaps entries in the list as rows are dropped, and
 * saveOrder writes the resulting order to preferences. Colors and text sizes are cached at
 * construction and reloaded by refresh. The inner MainItemHolder reads the adapter's padding,
 * colors and list, which is why it is an inner rather than a static nested class.
 */
package app.adapter;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.teltano.notdrink.R;
import com.teltano.notdrink.app.App;
import app.model.Placement;
import com.teltano.notdrink.ui.activity.MainActivity;

import java.util.Collections;
import java.util.List;

import app.helper.DragListener;

import static app.util.AppConstants.primaryColor;
import static app.util.CounterUtils.getTextSizeBig;
import static app.util.CounterUtils.getTextSizeMiddleOne;
import static app.util.CounterUtils.getTileColor;

public class MainItemAdapter extends RecyclerView.Adapter {
    private MainActivity activity;
    private List<Placement> items;
    private RecyclerView recyclerView;
    /**
     * Adapter position of the row whose handle was last pressed, or -1 when none is recorded.
     */
    private int draggedPosition = -1;
    private final DragListener dragListener;

    private int cardColor;
    private int baseColor;

    private int sidePadding;
    private int bottomPadding;
    private int topPadding;

    private float titleTextSize;
    private float infoTextSize;

    public MainItemAdapter(MainActivity activity, List<Placement> items, DragListener dragListener) {
        this.activity = activity;
        this.items = items;
        this.dragListener = dragListener;

        // getDimensionPixelSize rounds instead of truncating, so 10.7px gives 11. Top and bottom
        // padding both come from space_padding.
        this.topPadding = activity.getResources().getDimensionPixelSize(R.dimen.space_padding);
        this.sidePadding = activity.getResources().getDimensionPixelSize(R.dimen.side_padding);
        this.bottomPadding = activity.getResources().getDimensionPixelSize(R.dimen.space_padding);

        loadColors();
        loadTextSizes();
    }

    private void loadColors() {
        // baseColor keeps the raw preference color for applyBaseColor, while cardColor is the tile
        // color derived from it.
        this.baseColor = App.preferences.getInt("color_averrage_bg", primaryColor);
        this.cardColor = getTileColor(this.baseColor);
    }

    private void loadTextSizes() {
        this.titleTextSize = getTextSizeBig(activity);
        this.infoTextSize = getTextSizeMiddleOne(activity);
    }

    private void openItem(final Placement item, View v) {
        activity.openFragment(item.content, true, "");
    }

    /**
     * Only ACTION_DOWN records the row and starts the drag; other actions are ignored here.
     * Returning false leaves the event unconsumed, so later touch handling on the handle still
     * receives it.
     */
    private boolean onDragTouch(final MainItemHolder holder, final View v, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            draggedPosition = holder.getAdapterPosition();
            dragListener.onStartDrag(holder);
        }
        return false;
    }

    /**
     * Acts only when the recorded row is the last one. In that case its holder, if the
     * RecyclerView still has one, gets its padding reapplied so the bottom padding matches its
     * position, and draggedPosition is cleared. A recorded row at any other index stays recorded.
     * This relies on recyclerView having been set by onAttachedToRecyclerView.
     */
    private void resetDragState() {
        if (draggedPosition != -1 && draggedPosition == items.size() - 1) {
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(draggedPosition);
            if (holder instanceof MainItemHolder) {
                ((MainItemHolder) holder).applyPadding();
            }
            draggedPosition = -1;
        }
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
     * The item is looked up by the holder's adapter position rather than the position argument.
     * resetToCardColor reapplies padding and may clear the drag state. The click and touch
     * listeners are replaced on every bind, so a recycled holder acts on its new item.
     */
    public void bindItem(final MainItemHolder holder, final int position) {
        holder.applyPadding();
        final Placement item = items.get(holder.getAdapterPosition());

        holder.resetToCardColor();

        holder.icon.setImageResource(item.iconRes);
        holder.title.setText(activity.getString(item.titleRes));
        holder.info.setText(activity.getString(item.infoRes));

        holder.title.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
        holder.info.setTextSize(TypedValue.COMPLEX_UNIT_PX, infoTextSize);

        holder.card.setOnClickListener(v -> openItem(item, v));
        holder.dragHandle.setOnTouchListener((v, event) -> onDragTouch(holder, v, event));
    }

    @NonNull
    @Override
    public MainItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View root = layoutInflater.inflate(R.layout.view_holder_main_item, parent, false);
        return new MainItemHolder(root);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((MainItemHolder) holder, position);
    }

    /**
     * Joins each item's content name with "::" in list order: items A, B and C give "A::B::C", and
     * an empty list stores an empty string.
     */
    public void saveOrder() {
        StringBuilder builder = new StringBuilder();
        int count = items.size();
        for (int i = 0; i < count; i++) {
            builder.append(items.get(i).content.name());
            if (i != count - 1) {
                builder.append("::");
            }
        }

        App.preferencesEditor.putString("order_main_items", builder.toString()).commit();
    }

    /**
     * Example: with five items, dropping row 1 on index 4 gives target 3, so rows 1 and 3 swap.
     * Because this is a swap, not a remove and insert, only those two rows change places.
     */
    public void moveItem(final int positionDragged, final int positionTarget) {
        // the last position is never used as a drop target
        int target = positionTarget == items.size() - 1 ? positionTarget - 1 : positionTarget;
        Collections.swap(items, positionDragged, target);
        notifyItemMoved(positionDragged, target);
    }

    public void refresh(){
        loadColors();
        loadTextSizes();
        notifyDataSetChanged();
    }

    /**
     * Finds its views once at creation; its methods use the adapter's cached colors, padding and
     * list.
     */
    public class MainItemHolder extends RecyclerView.ViewHolder {
        FrameLayout frame;
        CardView card;
        ImageView icon;
        ImageView dragHandle;
        TextView title;
        TextView info;

        MainItemHolder(@NonNull View itemView) {
            super(itemView);
            frame = itemView.findViewById(R.id.frame);
            card = itemView.findViewById(R.id.card);
            icon = itemView.findViewById(R.id.iv_icon);
            dragHandle = itemView.findViewById(R.id.iv_drag);
            title = itemView.findViewById(R.id.tv_title);
            info = itemView.findViewById(R.id.tv_info);
        }

        public void resetToCardColor(){
            applyPadding();
            card.setCardBackgroundColor(cardColor);
            resetDragState();
        }

        public void applyBaseColor(){
            card.setCardBackgroundColor(baseColor);
        }

        void applyPadding() {
            // A row gets bottomPadding only while it is last in the list. For example, with four
            // items the holder at position 3 gets it. Every row gets the same top padding.
            frame.setPadding(sidePadding, topPadding, sidePadding, getAdapterPosition() == items.size() - 1 ? bottomPadding : 0);
        }

    }
}

/*
 * Shows a list of Option question and answer pairs as cards that expand to reveal the answer. Each
 * Option's selected flag records whether it is open, so binding restores that state without
 * animation while a tap toggles it with animation. expandedPosition remembers the last tapped row,
 * and tapping a different row collapses that one through collapseItem, so taps leave at most one
 * row open. Card and expanded-area colors come from the stored base color, and collapseItem needs
 * the RecyclerView saved in onAttachedToRecyclerView.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.teltano.notdrink.R;
import com.teltano.notdrink.app.App;
import app.model.Option;
import app.util.AppConstants;
import app.util.CounterUtils;
import app.viewholder.ExpandableQuestViewHolder;
import com.kyo.expandablelayout.ExpandableLayout;

import java.util.List;

public class HelpAdapter extends RecyclerView.Adapter {
  private int topPadding, bottomPadding, sidePadding, spacePadding;
  private int backgroundColor, expandedColor;
  private float titleSize, descriptionSize;
  private Context context;
  /**
   * Stays -1 until the first tap; afterwards it keeps the last tapped row, even when that tap
   * closed it.
   */
  private int expandedPosition = -1;
  /**
   * Options are kept as passed, not copied; their selected flags are changed in place.
   */
  private List helpItems;
  private RecyclerView recyclerView;

  public HelpAdapter(Context context,
      List helpItems) {
    this.context = context;
    this.helpItems = helpItems;
    topPadding = (int) context.getResources()
        .getDimension(R.dimen.top_paddings);
    sidePadding = (int) context.getResources()
        .getDimension(R.dimen.side_padding);
    bottomPadding = (int) context.getResources()
        .getDimension(R.dimen.bottom_paddings);
    spacePadding = (int) context.getResources()
        .getDimension(R.dimen.space_padding);
    loadColors();
    loadTextSizes();
  }

  /**
   * Clears the selected flag, then collapses the item with animation when its view is on screen;
   * any other holder of it, such as one in the view cache, is marked for a rebind. Any exception,
   * including a null recyclerView before attach, still clears the selected flag.
   */
  private void collapseItem(int position) {
    View itemView;
    try {
      ((Option) helpItems.get(position)).setSelected(false);
      RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
      if (layoutManager != null) {
        itemView = layoutManager.findViewByPosition(position);
        if (itemView != null) {
          ExpandableLayout expandableLayout = (ExpandableLayout) itemView.findViewById(
              com.teltano.notdrink.R.id.expandlayout);
          ImageView imageView = (ImageView) itemView.findViewById(
              com.teltano.notdrink.R.id.iv_arrow);
          expandableLayout.setExpanded(false, true);
          imageView.setImageResource(
              com.teltano.notdrink.R.drawable.ic_arrow_expand);
        } else notifyItemChanged(position);
      }
    } catch (Exception exception) {
      ((Option) helpItems.get(position)).setSelected(false);
    }
  }

  private void toggleItem(Option option, ExpandableQuestViewHolder expandableQuestViewHolder, View view) {
    // The flag flips first, so the animation and the arrow both follow the new state.
    option.setSelected(!option.isSelected());
    expandableQuestViewHolder.expandLayout.setExpanded(option.isSelected(), true);
    // Example: row 2 is open and row 5 is tapped: row 5 opens, collapseItem(2) closes row 2 and
    // expandedPosition becomes 5. Tapping row 5 again only closes it; a later tap on row 3 calls
    // collapseItem(5) on an already closed row, which just clears its flag again.
    if (!(expandedPosition == -1 ||
        expandedPosition == expandableQuestViewHolder.getAdapterPosition())) {
      collapseItem(expandedPosition);
    }
    int arrowRes = R.drawable.ic_arrow_expand;
    if (option.isSelected()) {
      arrowRes = R.drawable.ic_arrow_collapse;
    }
    expandableQuestViewHolder.arrow.setImageResource(arrowRes);
    // Recorded after the collapse check, so the check compares against the previously tapped row.
    expandedPosition = expandableQuestViewHolder.getAdapterPosition();
  }

  private void loadTextSizes() {
    titleSize = CounterUtils.getTextSizeMiddleThird(context);
    descriptionSize = CounterUtils.getTextSizeMiddleOne(context);
  }

  private void loadColors() {
    int color = App.preferences.getInt("color_averrage_bg",
        AppConstants.primaryColor);
    // Both colors come from the same base lightened by different factors, 0.3 for the card and 0.9
    // for the expanded area.
    backgroundColor = CounterUtils.lightenColor(color, 0.3f);
    expandedColor = CounterUtils.lightenColor(color, 0.9f);
  }

  public void bindItem(ExpandableQuestViewHolder expandableQuestViewHolder,
      int position) {
    // The first row has top padding, the last row a space above plus bottom padding, the others a
    // space above only; a single row takes the first branch.
    if (position == 0) {
      expandableQuestViewHolder.frame.setPadding(sidePadding, topPadding, sidePadding, 0);
    } else if (position == helpItems.size() - 1) {
      expandableQuestViewHolder.frame.setPadding(sidePadding, spacePadding,
          sidePadding, bottomPadding);
    } else {
      expandableQuestViewHolder.frame.setPadding(sidePadding, spacePadding, sidePadding, 0);
    }
    Option option = (Option) helpItems.get(position);
    expandableQuestViewHolder.quest.setText(option.key);
    expandableQuestViewHolder.answer.setText(
        option.value);
    // No animation here, so a recycled view jumps straight to the stored state.
    expandableQuestViewHolder.expandLayout.setExpanded(option.isSelected(), false);
    int arrowRes = R.drawable.ic_arrow_expand;
    if (option.isSelected()) {
      arrowRes = R.drawable.ic_arrow_collapse;
    }
    expandableQuestViewHolder.arrow.setImageResource(arrowRes);
    // The lambda captures this bind's option and holder; each rebind replaces it.
    expandableQuestViewHolder.card.setOnClickListener(
        view -> toggleItem(option, expandableQuestViewHolder, view));
    expandableQuestViewHolder.card.setCardBackgroundColor(backgroundColor);
    expandableQuestViewHolder.expandLayout.setBackgroundColor(
        expandedColor);
    // Size unit 0 is pixels.
    expandableQuestViewHolder.quest.setTextSize(0, titleSize);
    expandableQuestViewHolder.answer.setTextSize(0, descriptionSize);
  }

  @Override
  public ExpandableQuestViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
    return new ExpandableQuestViewHolder(
        LayoutInflater.from(viewGroup.getContext()).inflate(com.teltano.notdrink.R.layout.view_holder_help,
            viewGroup, false));
  }

  @Override
  public int getItemCount() {
    return helpItems.size();
  }

  @Override
  public void onAttachedToRecyclerView(RecyclerView recyclerView) {
    super.onAttachedToRecyclerView(recyclerView);
    // Kept for collapseItem, which finds on-screen views through its layout manager.
    this.recyclerView = recyclerView;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    bindItem((ExpandableQuestViewHolder) holder, position);
  }
}

/*
 * Shows the user's drink targets as cards with a progress icon, or a single placeholder card when
 * there are none. Entries are DrinkCount objects whose count is the view type: 181 gets the
 * placeholder holder and any other value a TargetViewHolder. Progress comes from a CounterSnapshot
 * built from the activity's start date, daily amounts and currency, and rebuilt when targets are
 * replaced or updated. Taps, long-press menu choices and a vibration request go to the
 * TargetListener as an ActionType with the related drink. The constructor and removeTargetById add
 * the placeholder when the list is empty.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.cardview.widget.CardView;
import androidx.core.view.GravityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.teltano.notdrink.R;
import com.teltano.notdrink.app.App;
import app.model.CounterSnapshot;
import app.model.Drink;
import app.model.DrinkCount;
import app.util.AppConstants;
import app.util.AppConstants.ActionType;
import app.util.CounterUtils;
import com.teltano.notdrink.ui.activity.MainActivity;

import java.util.ArrayList;
import java.util.Iterator;

public class TargetAdapter extends RecyclerView.Adapter {
  /**
   * iconPadding is 10 dp converted to pixels; grayColor is the text color of unfinished targets.
   */
  private int topPadding, bottomPadding, sidePadding, spacePadding, iconPadding,
      grayColor;
  private int backgroundColor;
  private float titleTextSize, descriptionTextSize, emptyTextSize;
  private TargetListener listener;
  /**
   * Source of per-type progress, rebuilt so binds reflect the activity's current settings.
   */
  private CounterSnapshot calculator;
  /**
   * The caller's list is stored as is, so adding the placeholder and removing targets also change
   * the caller's list.
   */
  private ArrayList targets;
  private MainActivity activity;

  public TargetAdapter(MainActivity mainActivity, TargetListener targetListener,
      ArrayList targets) {
    activity = mainActivity;
    listener = targetListener;
    this.targets = targets;
    // Runs first, so after construction the list is never empty.
    ensureEmptyPlaceholder();
    topPadding = (int) mainActivity.getResources()
        .getDimension(R.dimen.top_paddings);
    bottomPadding = (int) mainActivity.getResources()
        .getDimension(R.dimen.bottom_paddings);
    sidePadding = (int) mainActivity.getResources()
        .getDimension(R.dimen.side_padding);
    spacePadding = (int) mainActivity.getResources()
        .getDimension(R.dimen.space_padding);
    iconPadding = CounterUtils.dpToPx(mainActivity, 10.0f);
    grayColor = Color.rgb(170, 170, 170);
    createCalculator();
    loadBackgroundColor();
    loadTextSizes();
  }

  // 181 is the view type of the empty-list placeholder
  private boolean ensureEmptyPlaceholder() {
    if (targets.isEmpty()) {
      // The placeholder carries no drink; only its count, 181, matters.
      targets.add(new DrinkCount(181, null));
      return true;
    }
    return false;
  }

  private void createCalculator() {
    calculator = CounterUtils.buildCounters(activity, activity.getStartDate(),
        activity.getAlcoholPerDay(), activity.getMoneyPerDay(),
        activity.getCurrency(), false, 0);
  }

  /**
   * Returns true only for the edit and remove items, telling the menu the click was handled; both
   * actions pass no view.
   */
  private boolean onMenuItemSelected(Drink drink, MenuItem menuItem) {
    switch (menuItem.getItemId()) {
      case R.id.item_target_edit:
        listener.onTargetAction(null, ActionType.EDIT_TARGET, drink);
        return true;
      case R.id.item_target_remove:
        listener.onTargetAction(null, ActionType.REMOVE_TARGET, drink);
        return true;
      default:
        return false;
    }
  }

  /**
   * Dismissing the menu needs no action.
   */
  private static void onPopupDismissed(PopupMenu popupMenu) {
  }

  private void loadTextSizes() {
    titleTextSize = CounterUtils.getTextSizeBig(activity);
    descriptionTextSize = CounterUtils.getTextSizeMiddleOne(activity);
    emptyTextSize = CounterUtils.getTextSizeMiddle(activity);
  }

  private void loadBackgroundColor() {
    backgroundColor = CounterUtils.getTileColor(
        App.preferences.getInt("color_averrage_bg",
            AppConstants.primaryColor));
  }

  private void showTargetMenu(View view, Drink drink) {
    // The vibration request goes out before the menu shows, with no view and no drink.
    listener.onTargetAction(null, ActionType.VIBRATE, null);
    // Anchored to the menu anchor view inside the card, aligned to its end edge.
    PopupMenu popupMenu = new PopupMenu(activity, view, GravityCompat.END);
    popupMenu.inflate(R.menu.popup_menu_target);
    popupMenu.setOnMenuItemClickListener(
        menuItem -> TargetAdapter.this.onMenuItemSelected(drink, menuItem));
    popupMenu.setOnDismissListener(
        menu -> onPopupDismissed(menu));
    popupMenu.show();
  }

  /**
   * The snapshot is rebuilt before any rebind so the changed target's progress is current; every
   * entry whose drink id matches is updated and re-bound, not just the first.
   */
  public void updateTarget(int id, String value, String date, boolean active) {
    createCalculator();
    Iterator it = targets.iterator();
    while (it.hasNext()) {
      DrinkCount drinkCount = (DrinkCount) it.next();
      if (drinkCount.getDrink().getId() == id) {
        drinkCount.getDrink().update(value, date, active);
        notifyItemChanged(targets.indexOf(drinkCount));
      }
    }
  }

  /**
   * Replaces the list reference and rebinds everything; no placeholder is added here.
   */
  public void setTargets(ArrayList drinkCounts) {
    targets = drinkCounts;
    createCalculator();
    notifyDataSetChanged();
  }

  @Override
  public int getItemCount() {
    return targets.size();
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public int getItemViewType(int position) {
    // The count serves as the view type, so 181 selects the placeholder.
    return ((DrinkCount) targets.get(position)).getCount();
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    ((TargetBaseViewHolder) holder).bind();
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
    LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
    if (viewType == 181) {
      return new EmptyViewHolder(
          inflater.inflate(com.teltano.notdrink.R.layout.view_holder_target_empty,
              viewGroup, false));
    }
    return new TargetViewHolder(activity,
        inflater.inflate(com.teltano.notdrink.R.layout.view_holder_target_item,
            viewGroup, false));
  }

  /**
   * Only the first entry with a matching id is removed, and an unknown id changes nothing.
   * Example: with targets A (id 3) and B (id 7), removing 7 drops position 1 and leaves A;
   * removing 3 from a list holding only A empties it, so the placeholder is added and inserted at
   * 0.
   */
  public void removeTargetById(int id) {
    int found = -1;
    int position = 0;
    while (true) {
      if (position >= targets.size()) {
        break;
      } else if (((DrinkCount) targets.get(position)).getDrink().getId() == id) {
        found = position;
        break;
      } else {
        position++;
      }
    }
    if (found != -1) {
      targets.remove(found);
      notifyItemRemoved(found);
      // Removal and insertion are notified separately so the RecyclerView animates both changes.
      if (ensureEmptyPlaceholder()) {
        notifyItemInserted(0);
      }
    }
  }

  public void refresh() {
    loadBackgroundColor();
    loadTextSizes();
    notifyDataSetChanged();
  }

  private class EmptyViewHolder extends TargetBaseViewHolder {
    CardView card;
    TextView emptyText;

    EmptyViewHolder(View view) {
      super(view);
      card = (CardView) view.findViewById(com.teltano.notdrink.R.id.card);
      emptyText = (TextView) view.findViewById(
          com.teltano.notdrink.R.id.tv_empty);
    }

    @Override
    void bind() {
      // The placeholder only takes the current tile color and text size; it gets no click
      // handling.
      card.setCardBackgroundColor(backgroundColor);
      emptyText.setTextSize(0, emptyTextSize);
    }
  }

  private class TargetViewHolder extends TargetBaseViewHolder {
    Context context;
    CardView card;
    FrameLayout container;
    TextView titleView;
    int textColor;
    TextView descriptionView;
    LinearLayout completionLayout;
    ImageView icon;
    View menuAnchor;

    private TargetViewHolder(Context context, View view) {
      super(view);
      this.context = context;
      container = (FrameLayout) view.findViewById(
          com.teltano.notdrink.R.id.frame);
      card = (CardView) view.findViewById(com.teltano.notdrink.R.id.card);
      icon = (ImageView) view.findViewById(com.teltano.notdrink.R.id.iv_icon);
      completionLayout = (LinearLayout) view.findViewById(
          com.teltano.notdrink.R.id.ll_target_completion);
      titleView = (TextView) view.findViewById(com.teltano.notdrink.R.id.tv_title);
      descriptionView = (TextView) view.findViewById(
          com.teltano.notdrink.R.id.tv_description);
      menuAnchor = view.findViewById(com.teltano.notdrink.R.id.menu_anchor);
    }

    private void onItemClick(Drink drink, View view) {
      // The icon view is passed along with the drink.
      listener.onTargetAction(icon, ActionType.OPEN_TARGET, drink);
    }

    /**
     * Returning true consumes the long press, so the card's click listener does not run when the
     * press is released.
     */
    private boolean onItemLongClick(Drink drink, View view) {
      TargetAdapter.this.showTargetMenu(menuAnchor, drink);
      return true;
    }

    @Override
    void bind() {
      // Same edge padding as the other lists: topPadding on the first row, bottomPadding on the
      // last, a space above every row after the first.
      int adapterPosition = getAdapterPosition();
      if (adapterPosition == 0) {
        container.setPadding(sidePadding, topPadding, sidePadding, 0);
      } else if (adapterPosition == targets.size() - 1) {
        container.setPadding(sidePadding, spacePadding, sidePadding,
            bottomPadding);
      } else {
        container.setPadding(sidePadding, spacePadding, sidePadding, 0);
      }
      Drink drink = ((DrinkCount) targets.get(adapterPosition)).getDrink();
      // Percent of the target reached for the drink's type; 100 or more counts as complete.
      float percent = calculator.getProgress(drink.getType()).computePercent(drink);
      card.setCardBackgroundColor(backgroundColor);
      int padding;
      card.setOnClickListener(view -> onItemClick(drink, view));
      card.setOnLongClickListener(view -> onItemLongClick(drink, view));
      icon.setImageBitmap(
          CounterUtils.createLargeProgressIcon(activity,
              AppConstants.iconResIds[drink.getType()], percent));
      // A complete target shows the completion layout, full icon padding and white text; an
      // unfinished one hides that layout, halves the padding by integer division and uses gray.
      if (percent >= 100.0f) {
        completionLayout.setVisibility(View.VISIBLE);
        padding = iconPadding;
        textColor = -1;
      } else {
        completionLayout.setVisibility(View.GONE);
        padding = iconPadding / 2;
        textColor = grayColor;
      }
      icon.setPadding(padding, padding, padding, padding);
      titleView.setTextColor(textColor);
      titleView.setText(drink.describe(TargetAdapter.this.activity, false));
      titleView.setTextSize(0, titleTextSize);
      String date = drink.getDate();
      // The date line shows only when the drink has a date; otherwise it is hidden, so a recycled
      // card does not keep an earlier date.
      if (!date.isEmpty()) {
        descriptionView.setTextColor(textColor);
        descriptionView.setText(date);
        descriptionView.setTextSize(0, descriptionTextSize);
        descriptionView.setVisibility(View.VISIBLE);
        return;
      }
      descriptionView.setVisibility(View.GONE);
    }
  }

  private abstract class TargetBaseViewHolder extends RecyclerView.ViewHolder {
    TargetBaseViewHolder(View view) {
      super(view);
    }

    /**
     * Each holder reads its own adapter position when binding.
     */
    abstract void bind();
  }

  public interface TargetListener {
    /**
     * The view is the card's icon only for OPEN_TARGET and null otherwise; the drink is null only
     * for VIBRATE.
     */
    void onTargetAction(View view, ActionType actionType, Drink drink);
  }
}

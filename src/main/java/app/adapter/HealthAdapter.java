/*
 * Shows the fixed list of recovery stages from AppConstants as progress cards in one of two
 * layouts. The list stays empty until setLayoutMode runs, which installs a linear manager for mode
 * 0 or a grid for any other mode, wraps every stage in an IndexedRecord carrying that mode and
 * rebinds. Because the mode becomes the view type, onCreateViewHolder makes a square grid holder
 * for type 1 and a linear row for any other type. Each holder's bind computes the stage's progress
 * from the activity's start date and styles the shared card, then lets the subclass set padding
 * and draw the icon. setLayoutMode relies on the RecyclerView saved in onAttachedToRecyclerView.
 */
package app.adapter;

import android.graphics.Color;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teltano.notdrink.R;
import com.teltano.notdrink.app.App;
import app.model.HealthCategory;
import app.model.IndexedRecord;
import app.util.AppConstants;
import app.util.CounterUtils;
import com.teltano.notdrink.ui.activity.MainActivity;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Lists the recovery stages either as rows or as a grid. Each item carries the layout mode, and
 * that mode is also the view type.
 */
public class HealthAdapter extends RecyclerView.Adapter {
  /**
   * Pixel sizes read from dimension resources and truncated to int; halfSpace sits on each inner
   * edge of a grid cell, so two neighbouring cells together leave one full space.
   */
  private int topPadding, bottomPadding, sidePadding, spacePadding,
      basePadding, halfSpace;
  private int bgColor;
  private float titleSize, textSize;
  private MainActivity activity;
  private RecyclerView recyclerView;
  private ArrayList items;

  public HealthAdapter(MainActivity mainActivity) {
    activity = mainActivity;
    items = new ArrayList();
    topPadding = (int) mainActivity.getResources()
        .getDimension(R.dimen.top_paddings);
    bottomPadding = (int) mainActivity.getResources()
        .getDimension(R.dimen.bottom_paddings);
    sidePadding = (int) mainActivity.getResources()
        .getDimension(R.dimen.side_padding);
    spacePadding = (int) mainActivity.getResources()
        .getDimension(R.dimen.space_padding);
    basePadding = (int) mainActivity.getResources()
        .getDimension(R.dimen.base_padding);
    // Integer division rounds down, so a space of 15 px gives 7.
    halfSpace = spacePadding / 2;
    loadBackgroundColor();
    loadDimensions();
  }

  private void loadDimensions() {
    titleSize = CounterUtils.getTextSizeBig(activity);
    textSize = CounterUtils.getTextSizeMiddleOne(activity);
  }

  private void loadBackgroundColor() {
    // Tile color derived from the stored base color, falling back to primaryColor when the
    // preference is not set.
    bgColor = CounterUtils.getTileColor(
        App.preferences.getInt("color_averrage_bg",
            AppConstants.primaryColor));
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
    // Every record holds the mode from the last setLayoutMode call, so all items share one view
    // type at a time.
    return ((IndexedRecord) items.get(position)).getMode();
  }

  public void setLayoutMode(int mode) {
    // The old manager's state is captured before the swap and restored on the new one, so the
    // scroll position survives a layout change; recyclerView is null until
    // onAttachedToRecyclerView, so this must be called after attach.
    Parcelable saved = null;
    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
    if (layoutManager != null) {
      saved = layoutManager.onSaveInstanceState();
    }
    if (mode == 0) {
      recyclerView.setLayoutManager(new LinearLayoutManager(activity));
    } else {
      GridLayoutManager gridLayoutManager = new GridLayoutManager(activity,
          activity.getResources()
              .getConfiguration().orientation == 1 ? 2 : 3);
      recyclerView.setLayoutManager(gridLayoutManager);
    }
    ArrayList stages = new ArrayList();
    Iterator it = AppConstants.recoveryStages.iterator();
    while (it.hasNext()) {
      stages.add(new IndexedRecord(mode, (HealthCategory) it.next()));
    }
    // Clearing and refilling keeps the same list object, which the holders read directly.
    items.clear();
    items.addAll(stages);
    notifyDataSetChanged();
    // Restored after notifyDataSetChanged onto the newly installed manager.
    if (saved != null) {
      recyclerView.getLayoutManager().onRestoreInstanceState(saved);
    }
  }

  /**
   * Re-reads the color preference and text sizes, then rebinds every visible row.
   */
  public void refresh() {
    loadBackgroundColor();
    loadDimensions();
    notifyDataSetChanged();
  }

  @Override
  public void onAttachedToRecyclerView(RecyclerView recyclerView) {
    super.onAttachedToRecyclerView(recyclerView);
    this.recyclerView = recyclerView;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    ((HealthBaseViewHolder) holder).bind();
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
    LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
    if (viewType == 1) {
      return new SquareViewHolder(
          inflater.inflate(com.teltano.notdrink.R.layout.view_holder_health_square_item,
              viewGroup, false));
    }
    return new LinearViewHolder(
        inflater.inflate(com.teltano.notdrink.R.layout.view_holder_health_linear_item,
            viewGroup, false));
  }

  class SquareViewHolder extends HealthBaseViewHolder {
    private SquareViewHolder(View view) {
      super(view);
    }

    @Override
    void bindIcon(int iconRes, float progress) {
      icon.setImageBitmap(
          CounterUtils.createLargeProgressIcon(activity, iconRes, progress));
    }

    // Outer grid edges get the base padding, inner edges half the space;
    // the first and last rows get the top and bottom paddings.
    @Override
    void applyPadding() {
      // Worked case, portrait with 7 items: columns 2, remainder 1; position 6 gets basePadding on
      // the left (6 % 2 == 0), halfSpace on top, halfSpace on the right (7 % 2 != 0) and
      // bottomPadding, since with remainder 1 only the last item is in the bottom row; position 5
      // gets halfSpace below.
      int columns = 2;
      boolean portrait = activity.getResources()
          .getConfiguration().orientation == 1;
      if (!portrait) {
        columns = 3;
      }
      int size = items.size();
      int remainder = size % columns;
      int leftSpace = position % columns == 0 ? HealthAdapter.this.basePadding : HealthAdapter.this.halfSpace;
      // Positions 0 and 1, plus position 2 when there are three columns, form the top row and get
      // topPadding; the & on booleans evaluates both sides but gives the same result as &&.
      int topSpace = this.position == 0 ? HealthAdapter.this.topPadding
          : (position == 1 ? HealthAdapter.this.topPadding
              : (position == 2 & (columns == 3) ? HealthAdapter.this.topPadding
                  : HealthAdapter.this.halfSpace));
      int rightSpace = (position + 1) % columns == 0 ? HealthAdapter.this.basePadding : HealthAdapter.this.halfSpace;
      int bottomSpace;
      // With a full last row the last two items, or three with three columns, get bottomPadding;
      // with a partial row only the items in it do, e.g. three columns and 8 items leave remainder
      // 2, so positions 6 and 7.
      if (remainder == 0) {
        if (position == size - 1 ||
            position == size - 2 ||
            (position == size - 3 & (columns == 3))) {
          bottomSpace = HealthAdapter.this.bottomPadding;
        } else {
          bottomSpace = HealthAdapter.this.halfSpace;
        }
      } else if (remainder != 1 ? position == size - 1 ||
          position == size - 2 : position == size - 1) {
        bottomSpace = HealthAdapter.this.bottomPadding;
      } else {
        bottomSpace = HealthAdapter.this.halfSpace;
      }
      frame.setPadding(leftSpace, topSpace, rightSpace,
          bottomSpace);
    }
  }

  class LinearViewHolder extends HealthBaseViewHolder {
    TextView infoView;

    private LinearViewHolder(View view) {
      super(view);
      infoView = (TextView) view.findViewById(com.teltano.notdrink.R.id.tv_info);
    }

    @Override
    void bind() {
      super.bind();
      infoView.setTextColor(textColor);
      infoView.setText(
          HealthAdapter.this.activity.getString(item.infoRes));
      // Unit 0 is TypedValue.COMPLEX_UNIT_PX, matching the pixel sizes from CounterUtils.
      infoView.setTextSize(0, HealthAdapter.this.textSize);
    }

    @Override
    void bindIcon(int iconRes, float progress) {
      icon.setImageBitmap(
          CounterUtils.createSmallProgressIcon(activity, iconRes, progress));
    }

    @Override
    void applyPadding() {
      // The first row gets no bottom padding, so a single-item list has only topPadding; the last
      // row takes bottomPadding and every other row a space above.
      if (position == 0) {
        frame.setPadding(sidePadding, topPadding, sidePadding, 0);
      } else if (position == items.size() - 1) {
        frame.setPadding(sidePadding, spacePadding, sidePadding, bottomPadding);
      } else {
        frame.setPadding(sidePadding, spacePadding, sidePadding, 0);
      }
    }
  }

  private abstract class HealthBaseViewHolder extends RecyclerView.ViewHolder {
    /**
     * Position and item are cached on each bind for applyPadding and the subclasses to use.
     */
    int position;
    IndexedRecord item;
    int textColor;
    TextView titleView;
    FrameLayout frame;
    ImageView icon;
    CardView card;

    private HealthBaseViewHolder(View view) {
      super(view);
      frame = (FrameLayout) view.findViewById(
          com.teltano.notdrink.R.id.frame);
      card = (CardView) view.findViewById(com.teltano.notdrink.R.id.card);
      icon = (ImageView) view.findViewById(com.teltano.notdrink.R.id.iv_icon);
      titleView = (TextView) view.findViewById(com.teltano.notdrink.R.id.tv_title);
    }

    private void onCardClick(View view) {
      activity.openAchievement(icon, "achievment", getAdapterPosition());
    }

    void bind() {
      // The position is read from the holder itself; onBindViewHolder passes none down.
      position = getAdapterPosition();
      item = (IndexedRecord) items.get(position);
      float achievementProgress = CounterUtils.getAchievementProgress(
          activity.getStartDate(), item);
      // -1 is opaque white; stages at 100 percent or more get white text, the rest gray 170.
      textColor = achievementProgress >= 100.0f ? -1 : Color.rgb(170, 170, 170);
      card.setCardBackgroundColor(bgColor);
      // The listener is set again on every bind; the click reads the adapter position at click
      // time, not the cached one.
      card.setOnClickListener(view -> onCardClick(view));
      titleView.setTextColor(textColor);
      titleView.setText(
          CounterUtils.getAchievementText(activity, item));
      titleView.setTextSize(0, titleSize);
      // Padding and icon come from the subclass, after the shared card styling.
      applyPadding();
      bindIcon(item.iconRes, achievementProgress);
    }

    abstract void applyPadding();

    abstract void bindIcon(int iconRes, float progress);
  }
}

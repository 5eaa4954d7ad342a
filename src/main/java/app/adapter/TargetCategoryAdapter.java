/*
 * Shows one card per entry of AppConstants.titleTypeIndices, each with the icon and title for that
 * index, and reports the index of a tapped card to the listener. The card colour is derived once,
 * in the constructor, from the stored average background colour.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.teltano.notdrink.R;
import com.teltano.notdrink.app.App;
import app.util.AppConstants;
import app.util.CounterUtils;
import app.viewholder.IconTitleViewHolder;

public class TargetCategoryAdapter extends RecyclerView.Adapter<IconTitleViewHolder> {

	private OnCategoryClickListener listener;
	private int cardColor;

	public TargetCategoryAdapter(OnCategoryClickListener listener) {
		this.listener = listener;
		// Nothing in this class rereads the colour, so a later skin change shows only in a new
		// adapter.
		cardColor = CounterUtils.getTileColor(App.preferences.getInt("color_averrage_bg", AppConstants.primaryColor));
	}

	private void onCategoryClick(int titleIndex, View view) {
		listener.onCategorySelected(titleIndex);
	}

	@Override
	public void onBindViewHolder(IconTitleViewHolder holder, int position) {
		// The row maps to a category index that selects both the icon and the title, and the click
		// reports that index.
		final int titleIndex = AppConstants.titleTypeIndices[holder.getAdapterPosition()];
		holder.card.setCardBackgroundColor(cardColor);
		holder.icon.setImageResource(AppConstants.iconResIds[titleIndex]);
		holder.title.setText(AppConstants.targetTitleResIds[titleIndex]);
		holder.card.setOnClickListener(v -> onCategoryClick(titleIndex, v));
	}

	@Override
	public IconTitleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		return new IconTitleViewHolder(inflater.inflate(R.layout.view_holder_target_category_item, parent, false));
	}

	@Override
	public int getItemCount() {
		// One row per category index; the icon and title arrays must be long enough for every
		// index listed.
		return AppConstants.titleTypeIndices.length;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public interface OnCategoryClickListener {
		void onCategorySelected(int selectedTitleIndex);
	}
}

/*
 * Lists skin choices as typed ListItem rows (0 drawable, 1 colour, 2 stored image, 3 add button)
 * and saves the chosen skin in App preferences. A click clears the selection in whichever adapter
 * the saved skin_source names, marks the clicked item, stores the source, the index or file name,
 * and an average background colour, commits, and asks the listener to refresh. Stored images can
 * be long-pressed and removed after a confirm dialog, deleting both the thumbnail and full image.
 * Removing the selected image falls back to the first drawable. setListener must be called before
 * any click or removal that reaches listener.refresh.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.teltano.notdrink.R;
import com.teltano.notdrink.app.App;
import app.model.ListItem;
import app.util.AppConstants;
import app.util.MediaUtils;
import app.viewholder.SkinViewHolder;
import com.teltano.notdrink.ui.activity.SettingsActivity;

import java.io.File;
import java.util.List;
import java.util.Objects;

import org.michaelevans.colorart.library.ColorArt;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;

public class SkinAdapter extends RecyclerView.Adapter<SkinViewHolder> {

	private SettingsActivity activity;
	/**
	 * Set through setListener; both item clicks and removal of the selected image call refresh on
	 * it.
	 */
	private SettingsActivity.ColorRefresher listener;

	/**
	 * Public because other adapters' handlers reach it through the activity, e.g. removal marks
	 * skinDrawAdapter item 0 as selected.
	 */
	public List items;

	public SkinAdapter(SettingsActivity activity, List items) {
		this.activity = activity;
		this.items = items;
	}

	/* Show a dialog to confirm removal. */
	private void showRemoveDialog(final int position) {
		Vibrator v = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
		// requireNonNull throws if the vibrator service is missing; otherwise it gives a 50 ms
		// pulse as feedback.
		Objects.requireNonNull(v).vibrate(50);

		new MaterialDialog.Builder(activity)
				.theme(Theme.DARK)
				.title(R.string.attention)
				.content(R.string.image_remove)
				.positiveText(R.string.remove)
				.negativeText(R.string.cancel)
				.onPositive((dialog, which) -> removeItem(position, dialog, which)).show();
	}
/*Remove*/
	private void removeItem(int position, MaterialDialog dialog, DialogAction action) {
		// Removes by index and returns the removed item, whose file name is needed for the
		// deletions below.
		ListItem listItem = (ListItem) items.remove(position);
		/* Delete thumb and image. */
		MediaUtils.deleteFile(MediaUtils.getThumbDir() + File.separator + listItem.fileName);
		MediaUtils.deleteFile(MediaUtils.getBackgroundDir() + File.separator + listItem.fileName);
		// A full refresh is needed because every later row shifts and their click listeners hold
		// bind-time positions.
		notifyDataSetChanged();
		/* If remove selected item. */
		if (listItem.selected) {
			activity.skinDrawList.scrollToPosition(0);
			/* Select first system image. */
			App.preferencesEditor.putInt("skin_source", 0);
			App.preferencesEditor.putInt("skin_res_num", 0);
			/* Its colour, as a tap on it stores. */
			App.preferencesEditor.putInt("color_averrage_bg", new ColorArt(BitmapFactory.decodeResource(activity.getResources(), AppConstants.backgroundResPairs[0][0])).getBackgroundColor());
			App.preferencesEditor.commit();
			/* Update original adapter. */
			((ListItem) activity.skinDrawAdapter.items.get(0)).selected = true;
			activity.skinDrawAdapter.notifyItemChanged(0);
			listener.refresh();
		}
	}

	private boolean onItemLongClick(int position, View v) {
		showRemoveDialog(position);
		// Returns true, so the long press is consumed and the release is no click.
		return true;
	}

	private void onItemClick(ListItem listItem, int pos, View v) {
		/* If click on add button. */
		if (listItem.type == 3) {
			activity.pickImage();
		} else {
			/* Find out which adapter should update. */
			SkinAdapter targetAdapter;
			// The source saved by the previous choice, 0 when none is saved; any value other than
			// 0 or 1 maps to the storage adapter.
			int source = App.preferences.getInt("skin_source", 0);
			if (source == 0) {
				targetAdapter = activity.skinDrawAdapter;
			} else if (source == 1) {
				targetAdapter = activity.skinColorsAdapter;
			} else {
				targetAdapter = activity.skinStorageAdapter;
			}

			/* Reset old. */
			int oldPos = targetAdapter.resetSelection();
			// Marked after the reset, because the clicked item may belong to the list just
			// cleared.
			listItem.selected = true;
			targetAdapter.notifyItemChanged(oldPos);
			/* Update adapter. */
			if (listItem.type == 0) {
				activity.skinDrawAdapter.notifyItemChanged(pos);
			} else if (listItem.type == 1) {
				activity.skinColorsAdapter.notifyItemChanged(pos);
			} else if (listItem.type == 2) {
				activity.skinStorageAdapter.notifyItemChanged(pos);
			}

			/* Get color anyway. */
			int averageColor;
			App.preferencesEditor.putInt("skin_source", listItem.type);
			/* If selected drawable. */
			if (listItem.type == 0) {
				App.preferencesEditor.putInt("skin_res_num", pos);
				// The row position doubles as the resource index, and ColorArt derives the stored
				// colour from the decoded image.
				final Bitmap img = BitmapFactory.decodeResource(activity.getResources(), AppConstants.backgroundResPairs[pos][0]);
				final ColorArt colorExtractor = new ColorArt(img);
				averageColor = colorExtractor.getBackgroundColor();
				/* If selected color. */
			} else if (listItem.type == 1) {
				App.preferencesEditor.putInt("skin_res_num", pos);
				averageColor = ContextCompat.getColor(activity, AppConstants.skinColorResIds[pos]);
				/* If selected image. */
			} else {
				App.preferencesEditor.putString("skin_file", listItem.fileName);

				String destination = MediaUtils.getBackgroundDir() + File.separator + listItem.fileName;
				File file = new File(destination);

				// A missing image file falls back to colorPrimary as the stored colour.
				if (file.exists()) {
					Bitmap myBitmap = BitmapFactory.decodeFile(destination);
					ColorArt colorExtractor = new ColorArt(myBitmap);
					averageColor = colorExtractor.getBackgroundColor();
				} else {
					averageColor = ContextCompat.getColor(activity, R.color.colorPrimary);
				}
			}

			// Other adapters read this key to colour their cards.
			App.preferencesEditor.putInt("color_averrage_bg", averageColor);
			App.preferencesEditor.commit();
			listener.refresh();
		}
	}

	private int resetSelection() {
		// Returns 0 when no item is selected; with several selected, the last index wins.
		int oldPos = 0;
		for (int i = 0; i < items.size(); i++) {
			ListItem l = (ListItem) items.get(i);
			if (l.selected) {
				oldPos = i;
			}
			l.selected = false;
		}
		return oldPos;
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
	public void onBindViewHolder(SkinViewHolder holder, int position) {
		final ListItem listItem = (ListItem) items.get(position);
		// Clears any previous image since holders are recycled across item types.
		holder.skin.setImageBitmap(null);

		if (listItem.type == 0) {
			holder.skin.setImageResource(listItem.resId);
		} else if (listItem.type == 1) {
			holder.skin.setBackgroundColor(ContextCompat.getColor(activity, listItem.resId));
		} else if (listItem.type == 2) {
			holder.skin.setImageBitmap(BitmapFactory.decodeFile(MediaUtils.getThumbDir() + File.separator + listItem.fileName));
			// The position is captured at bind time; removal rebinds all rows so it stays current.
			holder.card.setOnLongClickListener(v -> onItemLongClick(position, v));
		}
		// Only stored images can be removed; a recycled holder drops its last image's long press.
		if (listItem.type != 2) holder.card.setOnLongClickListener(null);

		/* Show add button only on the add item. */
		holder.add.setVisibility(listItem.type == 3 ? View.VISIBLE : View.GONE);
		/* Show check on selected item. */
		holder.check.setVisibility(listItem.selected ? View.VISIBLE : View.GONE);
		// The lambda captures this bind's item and position, used for selection and resource
		// lookup.
		holder.card.setOnClickListener(v -> onItemClick(listItem, position, v));
	}

	@Override
	public SkinViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		return new SkinViewHolder(inflater.inflate(R.layout.view_holder_skin, parent, false));
	}

	public void setListener(SettingsActivity.ColorRefresher listener) {
		this.listener = listener;
	}
}

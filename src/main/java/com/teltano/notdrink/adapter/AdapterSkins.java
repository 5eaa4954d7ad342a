/*
 * Shows a row of selectable skins for SettingsActivity, which keeps three instances: drawable
 * resources, colour resources, and images stored on disk plus an add tile (type 3). Tapping a skin
 * clears the check in whichever adapter holds the current selection and checks the tapped skin. It
 * then writes the skin source, index or file name and a derived average colour to App.editor,
 * commits, and calls the theme listener. A long press on a stored image offers removal, which
 * deletes its thumbnail and full image; if that image was selected, the first drawable skin takes
 * its place. The keys skin_source, skin_res_num, skin_file and color_averrage_bg are read
 * elsewhere through App.sPref.
 */
package com.teltano.notdrink.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teltano.notdrink.R;
import com.teltano.notdrink.activity.SettingsActivity;
import com.teltano.notdrink.app.App;
import com.teltano.notdrink.item.SkinItem;
import com.teltano.notdrink.util.Constants;
import com.teltano.notdrink.util.Utils;
import com.teltano.notdrink.viewholder.ViewHolderSkin;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;

import java.io.File;
import java.util.List;

import org.michaelevans.colorart.library.ColorArt;

@SuppressLint("ApplySharedPref")
public class AdapterSkins extends RecyclerView.Adapter<ViewHolderSkin> {
    /**
     * Must be set through setOnEventListener before any skin other than the add tile is tapped, or
     * a checked stored image is removed, since both call it without a null check.
     */
    private SettingsActivity.OnThemeUpdateListener themeUpdateListener;
    private SettingsActivity activity;
    /**
     * Public so that the click and removal handlers can set check flags in the other adapters'
     * lists.
     */
    public List<SkinItem> skins;

    public AdapterSkins(SettingsActivity activity, List<SkinItem> skins) {
        this.activity = activity;
        this.skins = skins;
    }

    @Override
    public int getItemCount() {
        return skins.size();
    }

    @Override
    public ViewHolderSkin onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());

        View view = layoutInflater.inflate(R.layout.view_holder_skin, parent, false);
        return new ViewHolderSkin(view);
    }

    public void setOnEventListener(SettingsActivity.OnThemeUpdateListener listener) {
        this.themeUpdateListener = listener;
    }

    @Override
    public void onBindViewHolder(ViewHolderSkin holder, final @SuppressLint("RecyclerView") int position) {
        final SkinItem item = skins.get(position);

        // Holders are recycled, so the old bitmap is cleared first; otherwise a drawable or colour
        // tile could keep a stored image shown earlier.
        holder.ivSkin.setImageBitmap(null);
        if (item.skin_type == 0)
            holder.ivSkin.setImageResource(item.resId);
        else if (item.skin_type == 1)
            holder.ivSkin.setBackgroundColor(ContextCompat.getColor(activity, item.resId));
        else if (item.skin_type == 2) {
            holder.ivSkin.setImageBitmap(BitmapFactory.decodeFile(Utils.getThumbDir() + File.separator + item.file));
            holder.frame.setOnLongClickListener(new View.OnLongClickListener() {
                public boolean onLongClick(View view) {
                    alertDialog(position);
                    // Consumed, so the release is no click.
                    return true;
                }
            });
        } else
            // Only stored images can be removed; a recycled holder drops its last image's long press.
            holder.frame.setOnLongClickListener(null);

        // Only the add tile shows the plus icon.
        holder.ivAdd.setVisibility(item.skin_type == 3 ? View.VISIBLE : View.GONE);
        holder.ivCheck.setVisibility(item.check ? View.VISIBLE : View.GONE);

        holder.frame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.skin_type == 3)
                    activity.openImage();
                else {
                    // skin_source records which of the three adapters holds the current check; the
                    // default 0 means drawable resources.
                    int skin_source = App.sPref.getInt("skin_source", 0);
                    AdapterSkins adapterSkins;

                    if (skin_source == 0)
                        adapterSkins = activity.adapterSkinDrawRes;
                    else if (skin_source == 1)
                        adapterSkins = activity.adapterSkinColor;
                    else
                        adapterSkins = activity.adapterSkinDrawStorage;

                    // If no item was checked, skinsUnchecked returns 0, so row 0 is just redrawn.
                    int checkPos = adapterSkins.skinsUnchecked();
                    item.check = true;
                    adapterSkins.notifyItemChanged(checkPos);

                    // update new selected image
                    if (item.skin_type == 0)
                        activity.adapterSkinDrawRes.notifyItemChanged(position);
                    else if (item.skin_type == 1)
                        activity.adapterSkinColor.notifyItemChanged(position);
                    else if (item.skin_type == 2)
                        activity.adapterSkinDrawStorage.notifyItemChanged(position);

                    // save skin source
                    App.editor.putInt("skin_source", item.skin_type);

                    // Position indexes the Constants arrays, so the tile order must match them.
                    // Drawable skins take ColorArt's background colour of the first image in
                    // Constants.skinDrawIds[position]. Colour skins use their colour resource.
                    // Stored images run ColorArt on the full-size file in the background dir, or
                    // fall back to colorPrimary if that file is gone.
                    if (item.skin_type == 0) {
                        App.editor.putInt("skin_res_num", position);

                        Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), Constants.skinDrawIds[position][0]);
                        ColorArt colorArt = new ColorArt(bitmap);

                        int color = colorArt.getBackgroundColor();
                        App.editor.putInt("color_averrage_bg", color);
                    } else if (item.skin_type == 1) {
                        App.editor.putInt("skin_res_num", position);

                        int color = ContextCompat.getColor(activity, Constants.skinColorIds[position]);
                        App.editor.putInt("color_averrage_bg", color);
                    } else {
                        App.editor.putString("skin_file", item.file);

                        String file = Utils.getBgDir() + File.separator + item.file;
                        if (new File(file).exists()) {
                            Bitmap bitmap = BitmapFactory.decodeFile(file);
                            ColorArt colorArt = new ColorArt(bitmap);

                            int color = colorArt.getBackgroundColor();
                            App.editor.putInt("color_averrage_bg", color);
                        } else {
                            int color = ContextCompat.getColor(activity, R.color.colorPrimary);
                            App.editor.putInt("color_averrage_bg", color);
                        }
                    }

                    // commit writes synchronously, hence the ApplySharedPref suppression, so the
                    // theme update that follows reads the new values.
                    App.editor.commit();

                    // notify listener to update theme
                    themeUpdateListener.themeUpdate();
                }
            }
        });
    }

    private void alertDialog(final int position) {
        // The 50 ms vibration runs only on KitKat or later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Vibrator v = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
            v.vibrate(50);
        }

        new MaterialDialog.Builder(activity)
                .theme(Theme.DARK)
                .title(R.string.attention)
                .content(R.string.image_remove)
                .positiveText(R.string.remove)
                .negativeText(R.string.cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // The position captured at bind selects the item. notifyDataSetChanged
                        // then rebinds every row, so the positions captured by later listeners
                        // match the shortened list.
                        SkinItem skinItem = skins.remove(position);

                        // delete removed image & thumb
                        Utils.deleteFileFromPath(Utils.getThumbDir() + File.separator + skinItem.file);
                        Utils.deleteFileFromPath(Utils.getBgDir() + File.separator + skinItem.file);

                        AdapterSkins.this.notifyDataSetChanged();

                        // Removing the selected image resets the selection to drawable skin 0 and
                        // scrolls that row to its start.
                        if (skinItem.check) {
                            activity.rvSkinDrawRes.scrollToPosition(0);

                            App.editor.putInt("skin_source", 0);
                            App.editor.putInt("skin_res_num", 0);
                            // and its colour, as a tap on it stores
                            App.editor.putInt("color_averrage_bg", new ColorArt(BitmapFactory.decodeResource(activity.getResources(), Constants.skinDrawIds[0][0])).getBackgroundColor());

                            App.editor.commit();

                            activity.adapterSkinDrawRes.skins.get(0).check = true;
                            activity.adapterSkinDrawRes.notifyItemChanged(0);
                            themeUpdateListener.themeUpdate();
                        }
                    }
                })
                .show();
    }

    /**
     * Clears every check flag in this list and returns the index of the last checked item, or 0
     * when none was checked.
     */
    private int skinsUnchecked() {
        int pos = 0;

        for (int i = 0; i < skins.size(); i++) {
            SkinItem skinItem = skins.get(i);

            if (skinItem.check)
                pos = i;

            skinItem.check = false;
        }

        return pos;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}

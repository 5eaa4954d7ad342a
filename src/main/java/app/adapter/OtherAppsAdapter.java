/*
 * Lists other apps as cards with a title, description, icon and screenshot taken from AppEntry
 * items. The open button passes the entry's package name to CounterUtils.openAppStore. The card
 * tint is computed once from the background color preference in the constructor. There is no
 * refresh, so a color change shows only in a new adapter.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.teltano.notdrink.R;
import com.teltano.notdrink.app.App;
import com.teltano.notdrink.ui.activity.OtherAppsActivity;

import java.util.List;

import app.model.AppEntry;
import app.util.AppConstants;
import app.util.CounterUtils;
import app.viewholder.AppViewHolder;

public class OtherAppsAdapter extends RecyclerView.Adapter {

    private int backgroundColor;

    private OtherAppsActivity activity;
    private List items;

    public OtherAppsAdapter(OtherAppsActivity activity, List items){
        this.activity = activity;
        this.items = items;
        // Uses getTintColor, not the getTileColor that the other adapters use for their cards.
        backgroundColor = CounterUtils.getTintColor(App.preferences.getInt("color_averrage_bg", AppConstants.primaryColor));
    }

    private void openOtherApp(AppEntry item, View v){
        CounterUtils.openAppStore(activity, item.packageName);
    }

    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AppViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_other_app_item, parent, false));
    }

    /**
     * The icon and screenshot are resource ids stored in the entry, so no images are fetched at
     * bind time.
     */
    public void bindItem(AppViewHolder holder, int position){
        //получаем информацию об элемента
        AppEntry item = (AppEntry) items.get(position);

        //устанавливаем фон карточки
        holder.card.setCardBackgroundColor(backgroundColor);
        //устанавливаем название приложения
        holder.appName.setText(item.title);
        //устанавливаем описание привложения
        holder.appDescription.setText(item.description);
        //устанавливаем иконку приложения
        holder.icon.setImageResource(item.iconRes);
        //устанавливаем картинку приложения
        holder.screenshot.setImageResource(item.screenshotRes);

        //устанавливаем обработчик нажатия на кнопку открытия приложения
        holder.openButton.setOnClickListener(v -> openOtherApp(item, v));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((AppViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}

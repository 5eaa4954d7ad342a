/*
 * Shows a list of drink cards, each with a name and an alcohol range, in a RecyclerView owned by
 * MainActivity. The constructor reads the padding dimensions once and loads the card color and
 * text size. bindItem then applies them to each row, choosing the padding by the row's position.
 * refresh reloads the color and text size and rebinds every row, so settings changed elsewhere
 * appear without recreating the adapter.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.teltano.notdrink.R;
import com.teltano.notdrink.app.App;
import com.teltano.notdrink.ui.activity.MainActivity;

import java.util.List;

import model.DrinkItem;
import app.util.AppConstants;
import app.util.CounterUtils;
import app.viewholder.DrinkViewHolder;

public class AlcoholInDrinkAdapter extends RecyclerView.Adapter {

    /**
     * Card tint derived from the stored background color preference; it is replaced on each
     * refresh.
     */
    private int cardColor;
    private float textSize;

    private int topPadding;
    private int spacePadding;
    private int bottomPadding;
    private int sidePadding;

    private MainActivity activity;
    /**
     * Untyped list whose elements are cast to DrinkItem when bound; this adapter only reads it.
     */
    private List items;

    public AlcoholInDrinkAdapter(MainActivity activity, List items){
        this.activity = activity;
        this.items = items;

        //считываем отступы для элементов
        topPadding = (int) activity.getResources().getDimension(R.dimen.top_paddings);
        sidePadding = (int) activity.getResources().getDimension(R.dimen.side_padding);
        bottomPadding = (int) activity.getResources().getDimension(R.dimen.bottom_paddings);
        //считываем небольшой отступ
        spacePadding = (int) activity.getResources().getDimension(R.dimen.space_padding);
        loadColor();
        loadTextSize();
    }

    private void loadTextSize(){
        textSize = CounterUtils.getTextSizeMiddleThird(activity);
    }

    private void loadColor(){
        // Reads the "color_averrage_bg" preference, falling back to AppConstants.primaryColor when
        // it is unset, and turns it into the card tint through CounterUtils.getTileColor.
        cardColor = CounterUtils.getTileColor(App.preferences.getInt("color_averrage_bg", AppConstants.primaryColor));
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an id follows the row index rather than the item in it.
        return position;
    }

    @Override
    public DrinkViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DrinkViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_alcohol_in_drink, parent, false));
    }

    /**
     * The first row gets the large top padding and no bottom padding. The last row gets the small
     * top gap and the large bottom padding, and the rest get only the small top gap. With a single
     * item the first branch wins, so that row has no bottom padding.
     */
    public void bindItem(DrinkViewHolder holder, int position){
        //устанавливаем отступы холдера в зависимости от его положения
        if(position == 0) holder.frame.setPadding(sidePadding, topPadding, sidePadding, 0);
        else if(position == (items.size() - 1)) holder.frame.setPadding(sidePadding, spacePadding, sidePadding, bottomPadding);
        else holder.frame.setPadding(sidePadding, spacePadding, sidePadding, 0);

        //устанавливаем фон карточки
        holder.card.setCardBackgroundColor(cardColor);

        //получаем нужный элемент
        DrinkItem item = (DrinkItem) items.get(position);

        //установка элементу нужные данные
        holder.drink.setText(item.name);
        // Example: minPercent 40 and maxPercent 12 produce "40% <vol> - 12% <vol>".
        holder.alcohol.setText(item.minPercent + "% " + activity.getString(R.string.vol) + " - " + item.maxPercent + "% " + activity.getString(R.string.vol));

        //установка нужных размеров текстов
        holder.drink.setTextSize(0, textSize);
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so textSize is applied as raw pixels.
        holder.alcohol.setTextSize(0, textSize);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((DrinkViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void refresh(){
        loadColor();
        loadTextSize();
        this.notifyDataSetChanged();
    }
}

/*
 * Holds the user's drinks as IntPair entries, where first is the strength in percent and second is
 * the volume in millilitres, and lets rows be added, edited and removed. Tapping a card passes its
 * current position and values to OnDrinkEditListener. updateDrink writes new values back into the
 * same IntPair. The delete button removes the row directly from the shared items list.
 */
package app.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.teltano.notdrink.R;
import com.teltano.notdrink.ui.activity.MainActivity;

import java.util.List;

import app.model.IntPair;
import app.util.CounterUtils;
import app.viewholder.DrinkItemViewHolder;

public class DrinkAdapter extends RecyclerView.Adapter {


    private float textSize;

    private MainActivity activity;

    private OnDrinkEditListener listener;

    /**
     * Shared mutable list of IntPair; addDrink, updateDrink and removal all change it in place.
     */
    public List items;

    public DrinkAdapter(MainActivity activity, List items, OnDrinkEditListener listener){
        this.activity = activity;
        this.items = items;
        this.listener = listener;

        loadTextSize();
    }

    private void loadTextSize(){
        textSize = CounterUtils.getTextSizeSmall(activity);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public DrinkItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DrinkItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_drink, parent, false));
    }

    /**
     * The item is looked up by the holder's current adapter position, not by the position
     * argument. Example: strength 12 and volume 500 show as "<strength>: 12%" and "<volume>: 500
     * <ml>", with localized labels.
     */
    public void bindItem(DrinkItemViewHolder holder, int position){
        //получаем информацию об элементе
        IntPair item = (IntPair) items.get(holder.getAdapterPosition());

        //установка текстовых значений напитка
        holder.alcohol.setText(activity.getString(R.string.strength) + ": " + item.first + "%");
        holder.volume.setText(activity.getString(R.string.volume) + ": " + item.second + " " + activity.getString(R.string.millitre_short));

        //установка размеров текстов напитка
        holder.alcohol.setTextSize(0, textSize);
        holder.volume.setTextSize(0, textSize);

        //установка обработчика нажатия на данный напиток
        holder.card.setOnClickListener(v -> onEditClick(holder, item, v));

        //установка обработчика нажатия на кнопку удаления данного напитка
        holder.delete.setOnClickListener(v -> onRemoveClick(holder, v));

        //по умолчанию ставим прозрачный цвет фона
        holder.card.setCardBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * The position is read at click time, so it reflects rows removed after this one was bound.
     */
    private void onEditClick(DrinkItemViewHolder holder, IntPair drink, View v){
        //открываем диалог для редактирования
        listener.onDrinkEdited(holder.getAdapterPosition(), drink.first, drink.second);
    }

    private void onRemoveClick(DrinkItemViewHolder holder, View v){
        //удаляем напиток из списка по его позиции, если строка ещё в списке
        int position = holder.getAdapterPosition();
        if (position != RecyclerView.NO_POSITION) removeAt(position);
    }

    /**
     * After a removal every row is rebound, because every following position shifts down by one.
     */
    private void removeAt(int position){
        //удаляем напиток из списка
        items.remove(position);
        //команда обновления view
        this.notifyDataSetChanged();
    }

    public void addDrink(IntPair drink){
        items.add(drink);
        // The new entry is last, so its index is size - 1 after the add.
        notifyItemInserted(items.size() - 1);
    }

    /**
     * Changes the IntPair at position in place and rebinds only that row; position must be a valid
     * index.
     */
    public void updateDrink(int position, int alcohol, int volume){
        ((IntPair)items.get(position)).first = alcohol;
        ((IntPair)items.get(position)).second = volume;
        notifyItemChanged(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((DrinkItemViewHolder) holder, position);
    }

    /**
     * Only the text size depends on settings here, because the cards are always transparent.
     */
    public void refresh(){
        loadTextSize();

        this.notifyDataSetChanged();
    }

    public interface OnDrinkEditListener {
        void onDrinkEdited(int position, int alcohol, int volume);
    }
}

/*
 * Lists calculation results as cards of two kinds, chosen by each ResultItem's viewType. Type 1 is
 * a disclaimer card with a single text, and other types use a result card with a title and a
 * value. Padding dimensions are read once in the constructor. The card color and both text sizes
 * come from preferences and CounterUtils, and refresh reloads them before every row is rebound.
 * The items list is public, so a caller can change its contents and then call refresh.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.teltano.notdrink.R;
import com.teltano.notdrink.app.App;
import com.teltano.notdrink.ui.activity.MainActivity;

import java.util.List;

import app.model.ResultItem;
import app.util.AppConstants;
import app.util.CounterUtils;
import app.viewholder.ParameterValueViewHolder;
import app.viewholder.ParameterViewHolder;

public class CalcResultAdapter extends RecyclerView.Adapter {

    /**
     * Elements must be ResultItem, because getItemViewType and both bind methods cast them.
     */
    public List items;

    private int cardColor;
    /**
     * Larger size, used for a result's title and for the disclaimer text.
     */
    private float textSize;
    /**
     * Medium size, used only for a result's value text.
     */
    private float secondTextSize;

    private int topPadding;
    private int spacePadding;
    private int bottomPadding;
    private int sidePadding;

    private MainActivity activity;

    public CalcResultAdapter(MainActivity activity, List items){
        this.activity = activity;
        this.items = items;

        //считываем отступы для элементов
        topPadding = (int) activity.getResources().getDimension(R.dimen.top_paddings);
        sidePadding = (int) activity.getResources().getDimension(R.dimen.side_padding);
        bottomPadding = (int) activity.getResources().getDimension(R.dimen.bottom_paddings);
        //считываем небольшой отступ
        spacePadding = (int) activity.getResources().getDimension(R.dimen.space_padding);
        loadColor();
        loadTextSizes();
    }

    @Override
    public int getItemViewType(int position) {
        // The type comes straight from the item, so one list can mix result rows and disclaimer
        // rows.
        return ((ResultItem)items.get(position)).viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // Type 1 inflates the disclaimer layout; every other type gets the result layout.
        if(viewType == 1) {
            return new ParameterViewHolder(
                    inflater.inflate(R.layout.view_holder_calc_disclaimer, parent, false)
            );
        } else {
            return new ParameterValueViewHolder(
                    inflater.inflate(R.layout.view_holder_calc_result, parent, false)
            );
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder's type, which matches the holder class built in
        // onCreateViewHolder, so the casts line up.
        switch(holder.getItemViewType()) {
            case 0:
                bindResult((ParameterValueViewHolder) holder, position);
                break;
            case 1:
                bindDisclaimer((ParameterViewHolder) holder, position);
                break;
        }
    }

    /**
     * Padding follows position: the first row gets the large top padding, the last row the large
     * bottom padding, and the others only the small top gap. In a one-item list the first branch
     * is taken.
     */
    private void bindResult(ParameterValueViewHolder holder, int position){
        //устанавливаем отступы холдера в зависимости от его положения
        if(position == 0) holder.frame.setPadding(sidePadding, topPadding, sidePadding, 0);
        else if(position == (items.size() - 1)) holder.frame.setPadding(sidePadding, spacePadding, sidePadding, bottomPadding);
        else holder.frame.setPadding(sidePadding, spacePadding, sidePadding, 0);

        ResultItem item = (ResultItem) items.get(position);

        holder.parameter.setText(item.title);
        holder.value.setText(item.value);

        //устанавливаем фон карточки
        holder.card.setCardBackgroundColor(cardColor);
        //устанавливаем размеры текста
        holder.parameter.setTextSize(0, textSize);
        holder.value.setTextSize(0, secondTextSize);
    }

    private void bindDisclaimer(ParameterViewHolder holder, int position){
        //устанавливаем отступы холдера в зависимости от его положения
        if(position == 0) holder.frame.setPadding(sidePadding, topPadding, sidePadding, 0);
        else if(position == (items.size() - 1)) holder.frame.setPadding(sidePadding, spacePadding, sidePadding, bottomPadding);
        else holder.frame.setPadding(sidePadding, spacePadding, sidePadding, 0);

        //устанавливаем фон карточки
        holder.card.setCardBackgroundColor(cardColor);


        ResultItem item = (ResultItem) items.get(position);

        // A disclaimer has only one text, so item.value goes into the parameter view and
        // item.title is not shown.
        holder.parameter.setText(item.value);
        //устанавливаем размеры текста
        holder.parameter.setTextSize(0, textSize);
    }

    private void loadTextSizes(){
        // Sizes come from CounterUtils and are applied as pixels (unit 0) in the bind methods.
        textSize = CounterUtils.getTextSizeBig(activity);
        secondTextSize = CounterUtils.getTextSizeMiddleSecond(activity);
    }

    private void loadColor(){
        cardColor = CounterUtils.getTileColor(App.preferences.getInt("color_averrage_bg", AppConstants.primaryColor));
    }

    public void refresh(){
        loadColor();
        loadTextSizes();
        //обновляем данные адаптера
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}

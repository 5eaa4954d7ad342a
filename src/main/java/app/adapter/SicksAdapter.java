package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teltano.notdrink.R;
import com.teltano.notdrink.app.App;
import com.teltano.notdrink.ui.activity.MainActivity;

import java.util.ArrayList;
import java.util.List;

import app.model.SickGroupItem;
import app.util.AppConstants;
import app.util.CounterUtils;
import app.viewholder.HeaderViewHolder;
import app.viewholder.IconArrowViewHolder;

/**
 * Expandable list. Type 0 rows are groups; type 1 rows are children, which follow their group in
 * items. Collapsing a group moves its children out of items into item.children. Expanding puts
 * them back and sets children to null. So children == null means the group is expanded and its
 * children are in the list.
 */
public class SicksAdapter extends RecyclerView.Adapter {

    private int cardColor;
    private float textSize;
    private float childTextSize;

    private int topPadding;
    private int sidePadding;
    private int spaceSmallPadding;
    private int bottomPadding;
    private int basePadding;
    private int childSidePadding;
    private int extraSmallPadding;

    private MainActivity activity;

    /**
     * Set in onAttachedToRecyclerView and used only by scrollToItem. It stays null until the
     * adapter is attached.
     */
    private RecyclerView recyclerView;

    private List items;

    public SicksAdapter(MainActivity activity, List items){
        this.activity = activity;
        this.items = items;

        //считываем отступы для элементов
        topPadding = (int) activity.getResources().getDimension(R.dimen.top_paddings);
        sidePadding = (int) activity.getResources().getDimension(R.dimen.side_padding);
        spaceSmallPadding = (int) activity.getResources().getDimension(R.dimen.space_padding_small);
        bottomPadding = (int) activity.getResources().getDimension(R.dimen.bottom_paddings);
        basePadding = (int) activity.getResources().getDimension(R.dimen.base_padding);
        // The child inset is side padding plus base padding. For example, 16 + 8 = 24 px moves
        // children in from the group cards.
        childSidePadding = (int) activity.getResources().getDimension(R.dimen.side_padding) + basePadding;
        extraSmallPadding = (int) activity.getResources().getDimension(R.dimen.space_padding_extra_small);

        loadColor();
        loadTextSizes();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public int getItemViewType(int position) {
        return ((SickGroupItem)items.get(position)).type;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // Type 0 builds the group row and anything else builds the child row. The holder class
        // names do not follow that split, so the casts in onBindViewHolder must match this branch.
        if(viewType == 0) {
            return new IconArrowViewHolder(
                    inflater.inflate(R.layout.view_holder_sicks_header, parent, false)
            );
        } else {
            return new HeaderViewHolder(
                    inflater.inflate(R.layout.view_holder_sicks_children, parent, false)
            );
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch(holder.getItemViewType()) {
            case 0:
                bindHeader((IconArrowViewHolder) holder, position);
                break;
            case 1:
                bindChild((HeaderViewHolder) holder, position);
                break;
        }
    }

    /**
     * The group row is stored in holder.group so toggleChildren can find its current index. The
     * position passed in here goes stale after other groups expand or collapse. The arrow shows
     * the collapse icon while children is null (expanded) and the expand icon while the children
     * are stashed.
     */
    private void bindHeader(IconArrowViewHolder holder, int position){
        //отступы между основными элементами списка
        if (position == 0)
            holder.frame.setPadding(sidePadding, topPadding, sidePadding, spaceSmallPadding);
        else if (position == (items.size() - 1)) {
            holder.frame.setPadding(sidePadding, spaceSmallPadding, sidePadding, bottomPadding);
        } else
            holder.frame.setPadding(sidePadding, spaceSmallPadding, sidePadding, spaceSmallPadding);

            //получаем нужный элемент
        SickGroupItem item = (SickGroupItem) items.get(position);
        //сохраняем данные элемента
        holder.group = item;
        //устанавливаем название болезни
        holder.title.setText(item.title);
        //устанавливаем нужную иконку для болезни
        holder.icon.setImageResource(item.iconRes);
        //устанавливаем иконку стрелки
        holder.arrow.setImageResource(item.children == null ? R.drawable.ic_arrow_collapse : R.drawable.ic_arrow_expand);

        //устанавливаем обработчик нажатия на кнопку развертывания списка болезней
        holder.card.setOnClickListener(v -> toggleChildren(item, holder, position, v));

        //устанавливаем фон карточки
        holder.card.setCardBackgroundColor(cardColor);
        //устанавливаем размер текста элемента
        holder.title.setTextSize(0, textSize);
    }

    /**
     * Child padding: the first child under a group has no top padding. The last row of the whole
     * list gets base padding at the bottom. The last child before the next group gets twice the
     * extra-small gap, for example 2 * 4 = 8 px. Other children get one extra-small gap. A child
     * at position 0 would make items.get(position - 1) throw, so a group must always come first.
     */
    private void bindChild(HeaderViewHolder holder, int position){

        if(((SickGroupItem) items.get(position - 1)).type == 0) holder.frame.setPadding(childSidePadding, 0, childSidePadding, extraSmallPadding);
        else if(position == (items.size() - 1)) holder.frame.setPadding(childSidePadding, extraSmallPadding, childSidePadding, basePadding);
        else if(position != (items.size() - 1) && (((SickGroupItem) items.get(position + 1)).type == 0)) holder.frame.setPadding(childSidePadding, extraSmallPadding, childSidePadding, extraSmallPadding * 2);
        else holder.frame.setPadding(childSidePadding, extraSmallPadding, childSidePadding, extraSmallPadding);

        //получаем нужный элемент
        SickGroupItem item = (SickGroupItem) items.get(position);
        //устанавливаем название болезни
        holder.title.setText(item.title);

        //устанавливаем обработчик нажатия на кнопку открытия информации о болезни
        holder.card.setOnClickListener(v -> openSickDetails(item, v));

        //устанавливаем фон карточки
        holder.card.setCardBackgroundColor(cardColor);
        //устанавливаем размер текста элемента
        holder.title.setTextSize(0, childTextSize);
    }

    private void openSickDetails(SickGroupItem item, View v){
        //открываем детали болезни
        activity.openFragment(AppConstants.FragmentType.FRAGMENT_SICK, true, String.valueOf(item.id));
    }

    /**
     * Flips one group between expanded and collapsed. The arrow is refreshed at the end of this
     * method, not through a rebind of the holder.
     */
    private void toggleChildren(SickGroupItem item, IconArrowViewHolder holder, int position, View v) {


        // Collapse branch. It creates the stash list first, so children is non-null from here on.
        if(item.children == null) {
            //создаем пустой список детей для болезни
            item.children = new ArrayList();

            //получаем позицию данной строки в списке элементов адаптера
            //для понимания с какого момента нужно удалить элементы
            int dataIndex = items.indexOf(holder.group);

            // items.indexOf gives the group's current index even if rows above it have moved since
            // it was bound.
            int i = dataIndex + 1;
            //начинаем удалять элементы
            // i < items.size() указывает нам, что не нужно пытаться удалять элементы за пределами списка
            //items.get(i).type == 1 - продолжатется удалять элементы, пока они относятся к дочерним
            int count = 0;
            // remove(i) shifts the next row into slot i, so i never advances. The loop stops at
            // the next group or at the end of the list. For example, a group at 3 with children at
            // 4 and 5 leaves i = 4 and count = 2, which is then sent to notifyItemRangeRemoved. A
            // group with no children gives count 0, so nothing is removed.
            while(i < items.size() && ((SickGroupItem) items.get(i)).type == 1) {
                //сохраняем удаляемые элементы в список дочерних элементов родительского элемента
                item.children.add((SickGroupItem) items.remove(i));
                //считаем количество удаленных элементов
                count++;
            }

            //принудительно уведомлем адаптер, что данные строки изменились
            notifyItemChanged(dataIndex);

            //принудительно уведомляем адаптер, что было удалено определенное количество элементов из списка
            notifyItemRangeRemoved(i, count);
        } else {

            //получаем позицию данной строки в списке элементов адаптера
            //для понимания куда помещать элементы
            int dataIndex = items.indexOf(holder.group);
            // end advances once per insert, so end - dataIndex - 1 equals the number of children
            // put back. For example, dataIndex 3 with two children gives end 6 and a count of 2.
            // Children go back in the order they were removed. Clearing children afterwards marks
            // the group as expanded again.
            int i = dataIndex + 1, end = i;
            //проходимся по всем дочернним элементам у текущего болезни
            //и вставляем их в список items сразу после родительского элемента через параметр end
            for (Object o : item.children) {
                items.add(end++, (SickGroupItem) o);
            }

            //принудительно уведомлем адаптер, что данные строки изменились
            notifyItemChanged(dataIndex);

            //принудительно уведомляем адаптер, что было вставлено определенное количество элементов в список
            //здесь нам нужно вычислить количество добавленных элементов, а
            //они расположны между i (начальный индекс) и end (последний индекс)
            notifyItemRangeInserted(i, end - dataIndex - 1);

            //дочерние элементы снова в списке, сбрасываем сохраненный список
            item.children = null;
            // Scrolls to the group's current position.
            scrollToItem(dataIndex);
        }

        //устанавливаем иконку стрелки
        holder.arrow.setImageResource(item.children == null ? R.drawable.ic_arrow_collapse : R.drawable.ic_arrow_expand);
    }

    private void loadTextSizes(){
        textSize = CounterUtils.getTextSizeBig(activity);
        childTextSize = CounterUtils.getTextSizeMiddleThird(activity);
    }

    private void loadColor(){
        cardColor = CounterUtils.getTileColor(App.preferences.getInt("color_averrage_bg", AppConstants.primaryColor));
    }

    private void scrollToItem(int position){

        //прокручиваем список на определенную позицию, с учетом отступа
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

        // Assumes a LinearLayoutManager; any other layout manager fails this cast. The offset
        // keeps a small gap above the group row.
        if(layoutManager != null)
            ((LinearLayoutManager)layoutManager).scrollToPositionWithOffset(position, activity.getResources().getDimensionPixelOffset(R.dimen.space_padding_small));
    }

    /**
     * Rereads the color and both text sizes before rebinding every row. Expanded or collapsed
     * state is kept, because it lives in the items themselves.
     */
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
}

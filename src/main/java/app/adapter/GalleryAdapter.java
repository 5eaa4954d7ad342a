/*
 * Shows gallery images in a grid with 2 columns in portrait and 3 otherwise, loading each image by
 * its file name with Picasso. bindItem works out each cell's padding from its position, the column
 * count and how full the last row is, so outer edges get wider padding than the gaps between
 * cells. Tapping a cell starts ImageViewActivity with all file names and the tapped index, using a
 * shared-element transition on the thumbnail. refresh reloads only the card color.
 */
package app.adapter;

import android.content.Intent;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;

import com.teltano.notdrink.R;
import com.teltano.notdrink.app.App;
import com.teltano.notdrink.ui.activity.ImageViewActivity;
import com.teltano.notdrink.ui.activity.MainActivity;
import com.squareup.picasso.Picasso;

import java.util.List;

import app.util.AppConstants;
import app.util.CounterUtils;
import app.viewholder.ImageViewHolder;

public class GalleryAdapter extends RecyclerView.Adapter {

    private int cardColor;

    private int topPadding;
    private int bottomPadding;
    private int basePadding;
    private int spaceSmallPadding;

    private MainActivity activity;

    /**
     * Image file names as strings; openImage copies them into a String array.
     */
    private List images;

    public GalleryAdapter(MainActivity activity, List images){
        this.activity = activity;
        this.images = images;

        //считываем отступы для элементов
        topPadding = (int) activity.getResources().getDimension(R.dimen.top_paddings);
        bottomPadding = (int) activity.getResources().getDimension(R.dimen.bottom_paddings);
        basePadding = (int) activity.getResources().getDimension(R.dimen.base_padding);
        spaceSmallPadding = (int) activity.getResources().getDimension(R.dimen.space_padding_small);


        loadColor();
    }

    /**
     * The transition name "detail:header:image:" + position tags the tapped thumbnail. The
     * position is the index captured when the row was bound.
     */
    private void openImage(int position, ImageViewHolder holder, View view){
        Intent intent = new Intent(activity, ImageViewActivity.class);
        intent.putExtra("image_position", position);
        // Sends every file name, not only the tapped one, together with its index under
        // image_position.
        intent.putExtra("image_urls", (String[]) images.toArray(new String[images.size()]));
        Pair sharedElement = new Pair(
                holder.image,
                "detail:header:image:" + position
        );
        ActivityOptionsCompat options =
                ActivityOptionsCompat.makeSceneTransitionAnimation(activity, sharedElement);
        // ContextCompat.startActivity passes the options bundle, so the shared-element animation
        // runs.
        ContextCompat.startActivity(activity, intent, options.toBundle());
    }

    private void loadColor(){
        cardColor = CounterUtils.getTileColor(App.preferences.getInt("color_averrage_bg", AppConstants.primaryColor));
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImageViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_holder_gallery_item, parent, false));
    }

    /**
     * A cell in the first column gets base padding on the left, and a cell in the last column gets
     * it on the right. The first row (positions 0 and 1, plus 2 with three columns) gets top
     * padding. The bottom row, found through toSkip = size % spanCount, gets bottom padding.
     * Example: portrait with 5 images gives toSkip 1, so only position 4 gets bottom padding; with
     * 4 images toSkip is 0 and positions 2 and 3 get it. Picasso shows the sand-clock drawable
     * while loading and the error drawable on failure.
     */
    public void bindItem(ImageViewHolder holder, int position){

        //узнаем текущую ориентацию устройства
        final int orientation = activity.getResources().getConfiguration().orientation;
        //в зависимости от ориентации показываем разное кол-во картинок в ряду
        int spanCount = orientation == Configuration.ORIENTATION_PORTRAIT ? 2 : 3;

        //вычисляем сколько картинок будет в последнем неполном ряду
        int toSkip = images.size() % spanCount;


        //устанавливаем нужные отступы для элементов галлереи
        holder.frame.setPadding(
                (position % spanCount == 0) ? basePadding : spaceSmallPadding,
                ((position == 0 || position == 1) | ((position == 2) & (spanCount == 3))) ? topPadding : spaceSmallPadding,
                ((position + 1) % spanCount == 0) ? basePadding : spaceSmallPadding,
                (toSkip == 0) ? (
                        ((position == (images.size() - 1)) | (position == (images.size() - 2)) | ((position == (images.size() - 3)) & (spanCount == 3))) ? bottomPadding :
                                spaceSmallPadding) : ((toSkip == 1) ? ((position == (images.size() - 1)) ? bottomPadding : spaceSmallPadding) : ((position == (images.size() - 1)) | position == (images.size() - 2) ? bottomPadding : spaceSmallPadding)));

        //устанавливаем фон карточки
        holder.card.setCardBackgroundColor(cardColor);

        //устанавливем изображие по ссылке
        Picasso.get()
                .load("http://media.example/notdrink/gallery/images/img/" +images.get(position))
        .placeholder(R.drawable.ic_sand_clock_small)
        .error(R.drawable.ic_error_small)
                .into(holder.image);

        //устанавливаем реакцию на нажатие на элемент списка
        holder.card.setOnClickListener(v -> openImage(position, holder, v));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ImageViewHolder) holder, position);
    }

    /**
     * Orientation is read again on each bind, so refresh only needs to reload the color.
     */
    public void refresh(){
        loadColor();

        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}

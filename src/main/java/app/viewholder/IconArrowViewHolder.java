/*
 * Caches the views of a row with an icon, a title and an arrow, and also carries a SickGroupItem
 * so the code that binds the row can keep the item it shows.
 */
package app.viewholder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.teltano.notdrink.R;

import app.model.SickGroupItem;

public class IconArrowViewHolder extends RecyclerView.ViewHolder {

    /**
     * Not set by the constructor; it stays null until bind code assigns it, and a recycled holder
     * keeps the last item given to it.
     */
    public SickGroupItem group;

    public FrameLayout frame;
    public CardView card;
    public ImageView icon;
    public ImageView arrow;
    public TextView title;

    /**
     * Looks up only the views; an id missing from the layout leaves its field null.
     */
    public IconArrowViewHolder(View itemView) {
        super(itemView);
        frame = itemView.findViewById(R.id.frame);
        card = itemView.findViewById(R.id.card);
        icon = itemView.findViewById(R.id.iv_icon);
        arrow = itemView.findViewById(R.id.iv_arrow);
        title = itemView.findViewById(R.id.tv_title);
    }

}

/*
 * Caches the card, icon image and title text of one list row, so an adapter can set them on each
 * bind.
 */
package app.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.teltano.notdrink.R;

public class IconTitleViewHolder extends RecyclerView.ViewHolder {

    public CardView card;
    public ImageView icon;
    public TextView title;

    /**
     * Runs once per inflated row; this layout uses no frame container, and an id absent from it
     * leaves the field null.
     */
    public IconTitleViewHolder(View itemView) {
        super(itemView);
        card = itemView.findViewById(R.id.card);
        icon = itemView.findViewById(R.id.iv_icon);
        title = itemView.findViewById(R.id.tv_title);
    }

}

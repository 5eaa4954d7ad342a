/*
 * Caches the card and three images of one row in a skin picker: the skin preview plus add and
 * check images that the bind code can show or hide.
 */
package app.viewholder;

import android.view.View;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.teltano.notdrink.R;

public class SkinViewHolder extends RecyclerView.ViewHolder {

    public CardView card;
    public ImageView skin;
    public ImageView add;
    public ImageView check;

    /**
     * Only looks the views up; which of add or check is visible is decided when the row is bound,
     * and a missing id leaves its field null.
     */
    public SkinViewHolder(View itemView) {
        super(itemView);
        card = itemView.findViewById(R.id.card);
        skin = itemView.findViewById(R.id.iv_skin);
        add = itemView.findViewById(R.id.iv_add);
        check = itemView.findViewById(R.id.iv_check);
    }

}

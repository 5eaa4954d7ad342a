/*
 * Caches the frame, card, drink text and alcohol text of one list row, so an adapter can set them
 * on each bind without searching the layout again.
 */
package app.viewholder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.teltano.notdrink.R;

public class DrinkViewHolder extends RecyclerView.ViewHolder {

    public FrameLayout frame;
    public CardView card;
    public TextView drink;
    public TextView alcohol;

    /**
     * Fields are filled once here; an id missing from the inflated layout leaves its field null.
     */
    public DrinkViewHolder(View itemView) {
        super(itemView);
        frame = itemView.findViewById(R.id.frame);
        card = itemView.findViewById(R.id.card);
        drink = itemView.findViewById(R.id.tv_drink);
        alcohol = itemView.findViewById(R.id.tv_alcohol);
    }

}

/*
 * Caches the views of one list row for a drink entry: its card, alcohol and volume texts, and a
 * delete image.
 */
package app.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.teltano.notdrink.R;

public class DrinkItemViewHolder extends RecyclerView.ViewHolder {

    public CardView card;
    public TextView alcohol;
    public TextView volume;
    public ImageView delete;
    
    /**
     * The lookups run once per inflated row; later binds reuse these references, and an id absent
     * from the layout leaves the field null.
     */
    public DrinkItemViewHolder(View itemView) {
        super(itemView);
        card = itemView.findViewById(R.id.card_drink);
        alcohol = itemView.findViewById(R.id.tv_alcohol);
        volume = itemView.findViewById(R.id.tv_volume);
        delete = itemView.findViewById(R.id.btn_delete);
    }

}

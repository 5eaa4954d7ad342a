/*
 * Caches the frame, card and title text of a header row so each bind sets the title without
 * searching the layout again.
 */
package app.viewholder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.teltano.notdrink.R;

public class HeaderViewHolder extends RecyclerView.ViewHolder {

    public FrameLayout frame;
    public CardView card;
    public TextView title;

    /**
     * Runs once per inflated row; an id absent from the layout leaves its field null.
     */
    public HeaderViewHolder(View itemView) {
        super(itemView);
        frame = itemView.findViewById(R.id.frame);
        card = itemView.findViewById(R.id.card);
        title = itemView.findViewById(R.id.tv_title);
    }

}

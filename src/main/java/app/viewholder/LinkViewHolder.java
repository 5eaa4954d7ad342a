/*
 * Caches the frame, card, title text and link text of one list row, so a bind can set both texts
 * without searching the layout.
 */
package app.viewholder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.teltano.notdrink.R;

public class LinkViewHolder extends RecyclerView.ViewHolder {

    public FrameLayout frame;
    public CardView card;
    public TextView title;
    public TextView link;

    /**
     * Runs once per inflated row; an id absent from the layout leaves its field null, and this
     * holder attaches no click handling.
     */
    public LinkViewHolder(View itemView) {
        super(itemView);
        frame = itemView.findViewById(R.id.frame);
        card = itemView.findViewById(R.id.card);
        title = itemView.findViewById(R.id.tv_title);
        link = itemView.findViewById(R.id.tv_link);
    }

}

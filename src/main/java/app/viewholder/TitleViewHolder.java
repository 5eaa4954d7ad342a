/*
 * Caches the frame, card and title text of a title-only row, so an adapter can set the title on
 * each bind.
 */
package app.viewholder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.teltano.notdrink.R;

public class TitleViewHolder extends RecyclerView.ViewHolder {

    public FrameLayout frame;
    public CardView card;
    public TextView title;

    /**
     * Runs once per inflated row; an id absent from the layout leaves its field null.
     */
    public TitleViewHolder(View itemView) {
        super(itemView);
        frame = itemView.findViewById(R.id.frame);
        card = itemView.findViewById(R.id.card);
        title = itemView.findViewById(R.id.tv_title);
    }

}

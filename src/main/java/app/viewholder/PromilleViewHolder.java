/*
 * Caches the views of one row that shows a promille figure together with a title and a behavior
 * text, inside frame and card containers.
 */
package app.viewholder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.teltano.notdrink.R;

public class PromilleViewHolder extends RecyclerView.ViewHolder {

    public FrameLayout frame;
    public CardView card;
    public TextView promille;
    public TextView title;
    public TextView behavior;

    /**
     * Fields are filled once per inflated row and no text is set here; an id absent from the
     * layout leaves that field null.
     */
    public PromilleViewHolder(View itemView) {
        super(itemView);
        frame = itemView.findViewById(R.id.frame);
        card = itemView.findViewById(R.id.card);
        promille = itemView.findViewById(R.id.tv_promille);
        title = itemView.findViewById(R.id.tv_title);
        behavior = itemView.findViewById(R.id.tv_behavior);
    }

}

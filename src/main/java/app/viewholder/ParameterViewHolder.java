/*
 * Caches the frame, card and one parameter text of a row that shows a label without a value.
 */
package app.viewholder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.teltano.notdrink.R;

public class ParameterViewHolder extends RecyclerView.ViewHolder {

    public FrameLayout frame;
    public CardView card;
    public TextView parameter;

    /**
     * Runs once per inflated row; an id absent from the layout leaves its field null.
     */
    public ParameterViewHolder(View itemView) {
        super(itemView);
        frame = itemView.findViewById(R.id.frame);
        card = itemView.findViewById(R.id.card);
        parameter = itemView.findViewById(R.id.tv_parameter);
    }

}

/*
 * Caches the frame, card and two texts of a row that pairs a parameter label with its value.
 */
package app.viewholder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.teltano.notdrink.R;

public class ParameterValueViewHolder extends RecyclerView.ViewHolder {

    public FrameLayout frame;
    public CardView card;
    public TextView parameter;
    public TextView value;

    /**
     * Looks each view up once per inflated row; an id absent from the layout leaves its field
     * null, and no text is set here.
     */
    public ParameterValueViewHolder(View itemView) {
        super(itemView);
        frame = itemView.findViewById(R.id.frame);
        card = itemView.findViewById(R.id.card);
        parameter = itemView.findViewById(R.id.tv_parameter);
        value = itemView.findViewById(R.id.tv_value);
    }

}

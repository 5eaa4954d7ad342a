/*
 * Caches the frame, card and image view of one list row that shows a single picture.
 */
package app.viewholder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.teltano.notdrink.R;

public class ImageViewHolder extends RecyclerView.ViewHolder {

    public FrameLayout frame;
    public CardView card;
    public ImageView image;

    /**
     * Looks the three views up once per inflated row; an id absent from the layout leaves its
     * field null.
     */
    public ImageViewHolder(View itemView) {
        super(itemView);
        frame = itemView.findViewById(R.id.frame);
        card = itemView.findViewById(R.id.card);
        image = itemView.findViewById(R.id.iv_image);
    }

}

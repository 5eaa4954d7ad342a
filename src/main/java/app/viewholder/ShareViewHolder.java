/*
 * Caches the views of one shareable text row: frame and card, title, body, author and number
 * texts, and a share image that the binding code can attach a click to.
 */
package app.viewholder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.teltano.notdrink.R;

public class ShareViewHolder extends RecyclerView.ViewHolder {

    public FrameLayout frame;
    public CardView card;
    public TextView title;
    public TextView text;
    public TextView author;
    public TextView num;
    public ImageView share;
    
    /**
     * Runs once per inflated row and attaches no listeners; an id absent from the layout leaves
     * its field null.
     */
    public ShareViewHolder(View itemView) {
        super(itemView);
        frame = itemView.findViewById(R.id.frame);
        card = itemView.findViewById(R.id.card);
        title = itemView.findViewById(R.id.tv_title);
        text = itemView.findViewById(R.id.tv_text);
        author = itemView.findViewById(R.id.tv_author);
        num = itemView.findViewById(R.id.tv_num);
        share = itemView.findViewById(R.id.iv_share);
    }

}

/*
 * Caches the views of one expandable question row: frame and card containers, an ExpandableLayout
 * from the kyo library, an arrow image, and question and answer texts.
 */
package app.viewholder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.teltano.notdrink.R;
import com.kyo.expandablelayout.ExpandableLayout;

public class ExpandableQuestViewHolder extends RecyclerView.ViewHolder {

    public FrameLayout frame;
    public CardView card;
    public ExpandableLayout expandLayout;
    public ImageView arrow;
    public TextView quest;
    public TextView answer;

    /**
     * Only looks the views up; expanding, collapsing or turning the arrow is left to whoever binds
     * the row, and any id absent from the layout leaves that field null.
     */
    public ExpandableQuestViewHolder(View itemView) {
        super(itemView);
        frame = itemView.findViewById(R.id.frame);
        card = itemView.findViewById(R.id.card);
        expandLayout = itemView.findViewById(R.id.expandlayout);
        arrow = itemView.findViewById(R.id.iv_arrow);
        quest = itemView.findViewById(R.id.tv_quest);
        answer = itemView.findViewById(R.id.tv_answer);
    }

}

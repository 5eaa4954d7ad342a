package app.viewholder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.teltano.notdrink.R;
import com.kyo.expandablelayout.ExpandableLayout;

public class LicenseViewHolder extends RecyclerView.ViewHolder {

    public FrameLayout frame;
    public CardView card;
    public ExpandableLayout expandLayout;
    public ImageView arrow;
    public TextView title;
    public TextView copyrighter;
    public TextView licenseText;
    public TextView link;

    /**
     * Only stores references; showing or hiding the license body and acting on the link are done
     * by the code that binds the row, and an id absent from the layout leaves that field null.
     */
    public LicenseViewHolder(View itemView) {
        super(itemView);
        frame = itemView.findViewById(R.id.frame);
        card = itemView.findViewById(R.id.card);
        expandLayout = itemView.findViewById(R.id.expandlayout);
        arrow = itemView.findViewById(R.id.iv_arrow);
        title = itemView.findViewById(R.id.tv_title);
        copyrighter = itemView.findViewById(R.id.tv_copyrighter);
        licenseText = itemView.findViewById(R.id.tv_license_text);
        link = itemView.findViewById(R.id.tv_link);
    }

}

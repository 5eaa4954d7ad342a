/*
 * Caches the views of one list row that shows an app entry (containers, icon, screenshot, name,
 * description and open button) so an adapter can fill them without searching the layout again.
 */
package app.viewholder;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.teltano.notdrink.R;

public class AppViewHolder extends RecyclerView.ViewHolder {

    public FrameLayout frame;
    public CardView card;
    public ImageView icon;
    public ImageView screenshot;
    public TextView appName;
    public TextView appDescription;
    public Button openButton;

    /**
     * Each child is looked up once, when the row view is created, so rebinding a recycled row only
     * sets values; an id missing from the layout leaves its field null.
     */
    public AppViewHolder(View itemView) {
        super(itemView);
        frame = itemView.findViewById(R.id.frame);
        card = itemView.findViewById(R.id.card);
        icon = itemView.findViewById(R.id.iv_icon);
        screenshot = itemView.findViewById(R.id.iv_screenshot);
        appName = itemView.findViewById(R.id.tv_app_name);
        appDescription = itemView.findViewById(R.id.tv_app_description);
        openButton = itemView.findViewById(R.id.btn_open_app);
    }

}

/*
 * Finds and keeps the child views of one RecyclerView row with an icon, a progress text and a
 * ripple around a frame, so the adapter can bind each row without searching the view tree again.
 */
package com.teltano.notdrink.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltano.notdrink.R;
import com.balysv.materialripple.MaterialRippleLayout;

public class ViewHolderAchievItem extends RecyclerView.ViewHolder
{
	public FrameLayout      frame = null;
	public MaterialRippleLayout ripple = null;
	public ImageView            ivIcon = null;
	public TextView             tvProgress = null;

	public ViewHolderAchievItem(View itemView)
	{
		super(itemView);

		// Each lookup returns null if the inflated layout has no view with that id, and the field
		// then stays null.
		frame = (FrameLayout)itemView.findViewById(R.id.frame);
		ripple = (MaterialRippleLayout)itemView.findViewById(R.id.ripple);
		ivIcon = (ImageView)itemView.findViewById(R.id.iv_icon);
		tvProgress = (TextView)itemView.findViewById(R.id.tv_progress);
	}
}

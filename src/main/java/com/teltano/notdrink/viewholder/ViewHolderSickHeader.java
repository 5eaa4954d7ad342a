/*
 * Keeps the views of one header row with an icon, an expand arrow and a title inside a ripple. It
 * also keeps a field for the item the row currently shows.
 */
package com.teltano.notdrink.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltano.notdrink.R;
import com.teltano.notdrink.item.SickItem;
import com.balysv.materialripple.MaterialRippleLayout;

public class ViewHolderSickHeader extends RecyclerView.ViewHolder {
	/**
	 * Not set by the constructor; it stays null until the binding code assigns the item for this
	 * row.
	 */
	public SickItem refferalItem = null;
	public FrameLayout frame = null;
	public MaterialRippleLayout ripple = null;
	public ImageView ivIcon = null;
	public ImageView ivArrow = null;
	public TextView tvTitle = null;

	public ViewHolderSickHeader(View itemView) {
		super(itemView);

		frame = (FrameLayout) itemView.findViewById(R.id.frame);
		ripple = (MaterialRippleLayout) itemView.findViewById(R.id.ripple);
		ivIcon = (ImageView) itemView.findViewById(R.id.iv_icon);
		ivArrow = (ImageView) itemView.findViewById(R.id.iv_arrow);
		tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
	}
}

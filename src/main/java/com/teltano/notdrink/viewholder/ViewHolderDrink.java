/*
 * Keeps the ripple, the alcohol and volume texts and the clear icon of one drink row, found once
 * when the holder is built.
 */
package com.teltano.notdrink.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltano.notdrink.R;
import com.balysv.materialripple.MaterialRippleLayout;

public class ViewHolderDrink extends RecyclerView.ViewHolder {
	public MaterialRippleLayout ripple = null;
	public TextView             tvAlcohol = null;
	public TextView             tvVolume = null;
	public ImageView            ivClear = null;

	public ViewHolderDrink(View itemView) {
		super(itemView);

		ripple = (MaterialRippleLayout)itemView.findViewById(R.id.ripple);
		tvAlcohol = (TextView)itemView.findViewById(R.id.tv_alcohol);
		tvVolume = (TextView)itemView.findViewById(R.id.tv_volume);
		// The holder attaches no click listener to this icon itself; any clear action must be
		// wired where the row is bound.
		ivClear = (ImageView)itemView.findViewById(R.id.iv_clear);
	}
}

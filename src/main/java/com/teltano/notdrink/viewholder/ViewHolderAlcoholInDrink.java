/*
 * Keeps the frame, container and two text views of one row that pairs a drink text with an alcohol
 * text. The adapter can then fill the row directly.
 */
package com.teltano.notdrink.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltano.notdrink.R;

public class ViewHolderAlcoholInDrink extends RecyclerView.ViewHolder {
	public FrameLayout frame = null;
	public LinearLayout llContainer = null;
	public TextView tvDrink = null;
	public TextView tvAlcohol = null;

	public ViewHolderAlcoholInDrink(View itemView) {
		super(itemView);

		// The casts assume the layout uses these widget types at these ids; a different type
		// throws ClassCastException here.
		frame = (FrameLayout) itemView.findViewById(R.id.frame);
		llContainer = (LinearLayout) itemView.findViewById(R.id.ll_container);
		tvDrink = (TextView) itemView.findViewById(R.id.tv_drink);
		tvAlcohol = (TextView) itemView.findViewById(R.id.tv_alcohol);
	}
}

/*
 * Keeps the frame, container and three texts of one row showing a promille value, a title and a
 * behavior description, found once per holder.
 */
package com.teltano.notdrink.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltano.notdrink.R;

public class ViewHolderHumanBehavior extends RecyclerView.ViewHolder {
	public FrameLayout frame = null;
	public LinearLayout llContainer = null;
	public TextView tvPromille = null;
	public TextView tvTitle = null;
	public TextView tvBehavior = null;

	public ViewHolderHumanBehavior(View itemView) {
		super(itemView);

		frame = (FrameLayout) itemView.findViewById(R.id.frame);
		llContainer = (LinearLayout) itemView.findViewById(R.id.ll_container);
		// Each text view is bound separately, so one row can show a value next to its title and
		// description.
		tvPromille = (TextView) itemView.findViewById(R.id.tv_promille);
		tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
		tvBehavior = (TextView) itemView.findViewById(R.id.tv_behavior);
	}
}

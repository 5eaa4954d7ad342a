/*
 * Keeps the frame, container and a parameter/value pair of text views for one result row, so
 * binding only sets text and layout.
 */
package com.teltano.notdrink.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltano.notdrink.R;

public class ViewHolderCalcResult extends RecyclerView.ViewHolder {
	public FrameLayout frame = null;
	public LinearLayout llContainer = null;
	public TextView tvParameter = null;
	public TextView tvValue = null;

	public ViewHolderCalcResult(View itemView) {
		super(itemView);

		// The lookups run once per holder; RecyclerView then reuses the holder and these
		// references for other positions.
		frame = (FrameLayout) itemView.findViewById(R.id.frame);
		llContainer = (LinearLayout) itemView.findViewById(R.id.ll_container);
		tvParameter = (TextView) itemView.findViewById(R.id.tv_parameter);
		tvValue = (TextView) itemView.findViewById(R.id.tv_value);
	}
}

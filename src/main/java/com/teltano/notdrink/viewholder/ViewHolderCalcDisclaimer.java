/*
 * Keeps the frame and the single parameter text of one list row, looked up once when the holder is
 * created.
 */
package com.teltano.notdrink.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.teltano.notdrink.R;

public class ViewHolderCalcDisclaimer extends RecyclerView.ViewHolder {
	public FrameLayout frame = null;
	public TextView tvParameter = null;

	public ViewHolderCalcDisclaimer(View itemView) {
		super(itemView);

		frame = (FrameLayout) itemView.findViewById(R.id.frame);
		tvParameter = (TextView) itemView.findViewById(R.id.tv_parameter);
	}
}

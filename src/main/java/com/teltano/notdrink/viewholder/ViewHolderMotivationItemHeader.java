/*
 * Keeps the frame, container and title text of one header row, looked up once so a recycled holder
 * can be rebound quickly.
 */
package com.teltano.notdrink.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltano.notdrink.R;

public class ViewHolderMotivationItemHeader extends RecyclerView.ViewHolder {
	public FrameLayout frame = null;
	public LinearLayout llContainer = null;
	public TextView tvTitle = null;

	public ViewHolderMotivationItemHeader(View itemView) {
		super(itemView);

		frame = (FrameLayout) itemView.findViewById(R.id.frame);
		llContainer = (LinearLayout) itemView.findViewById(R.id.ll_container);
		tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
	}
}

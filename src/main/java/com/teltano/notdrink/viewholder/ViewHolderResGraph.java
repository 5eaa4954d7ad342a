/*
 * Keeps the views of one resource row: an outer frame, a background frame, a title and a link
 * text, found once when the holder is created.
 */
package com.teltano.notdrink.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.teltano.notdrink.R;

public class ViewHolderResGraph extends RecyclerView.ViewHolder {
	public FrameLayout frame = null;
	public FrameLayout frameBG = null;
	public TextView tvTitle = null;
	public TextView tvLlink = null;

	public ViewHolderResGraph(View itemView) {
		super(itemView);

		frame = (FrameLayout) itemView.findViewById(R.id.frame);
		// A frame kept separately for the background, so it can be changed without touching the
		// outer frame.
		frameBG = (FrameLayout) itemView.findViewById(R.id.frame_bg);
		tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
		tvLlink = (TextView) itemView.findViewById(R.id.tv_link);
	}
}

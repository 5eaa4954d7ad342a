/*
 * Keeps the views of one motivation entry: a content block with title, text and author, and a
 * bottom bar with a number and a share icon. The adapter binds them without repeated lookups.
 */
package com.teltano.notdrink.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltano.notdrink.R;

public class ViewHolderMotivationItemChild extends RecyclerView.ViewHolder {
	public FrameLayout frame = null;
	public LinearLayout llContent = null;
	public LinearLayout llBottom = null;
	public TextView tvTitle = null;
	public TextView tvText = null;
	public TextView tvAuthor = null;
	public TextView tvNum = null;
	public ImageView ivShare = null;

	public ViewHolderMotivationItemChild(View itemView) {
		super(itemView);

		frame = (FrameLayout) itemView.findViewById(R.id.frame);
		llContent = (LinearLayout) itemView.findViewById(R.id.ll_content);
		// The bottom container is held apart from the content one, so the bar with the number and
		// share icon can be styled or shown on its own.
		llBottom = (LinearLayout) itemView.findViewById(R.id.ll_bottom);
		tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
		tvText = (TextView) itemView.findViewById(R.id.tv_text);
		tvAuthor = (TextView) itemView.findViewById(R.id.tv_author);
		tvNum = (TextView) itemView.findViewById(R.id.tv_num);
		ivShare = (ImageView) itemView.findViewById(R.id.iv_share);
	}
}

/*
 * Keeps the frame and three image views of one skin tile: the skin image plus add and check icons
 * that can be shown over it.
 */
package com.teltano.notdrink.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.teltano.notdrink.R;

public class ViewHolderSkin extends RecyclerView.ViewHolder
{
	public FrameLayout frame = null;
	public ImageView ivSkin = null;
	public ImageView ivAdd = null;
	public ImageView ivCheck = null;

	public ViewHolderSkin(View itemView)
	{
		super(itemView);

		frame = (FrameLayout)itemView.findViewById(R.id.frame);
		ivSkin = (ImageView)itemView.findViewById(R.id.iv_skin);
		ivAdd = (ImageView)itemView.findViewById(R.id.iv_add);
		ivCheck = (ImageView)itemView.findViewById(R.id.iv_check);
	}
}

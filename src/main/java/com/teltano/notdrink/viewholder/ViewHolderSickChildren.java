/*
 * Keeps the frame, ripple and title text of one child row in a grouped list, looked up once when
 * the holder is built.
 */
package com.teltano.notdrink.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.teltano.notdrink.R;
import com.balysv.materialripple.MaterialRippleLayout;

public class ViewHolderSickChildren extends RecyclerView.ViewHolder {
	public FrameLayout frame = null;
	public MaterialRippleLayout ripple = null;
	public TextView tvTitle = null;


	public ViewHolderSickChildren(View itemView)
	{
		super(itemView);

		frame = (FrameLayout)itemView.findViewById(R.id.frame);
		ripple = (MaterialRippleLayout)itemView.findViewById(R.id.ripple);
		tvTitle = (TextView)itemView.findViewById(R.id.tv_title);

	}

}

/*
 * Keeps the views of one help row: a ripple-wrapped question with an arrow, and an answer inside
 * an expandable layout. The adapter can then toggle and fill the row without new lookups.
 */
package com.teltano.notdrink.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltano.notdrink.R;
import com.teltano.notdrink.view.ExpandableLayout;
import com.balysv.materialripple.MaterialRippleLayout;

public class ViewHolderHelp extends RecyclerView.ViewHolder
{
	public FrameLayout          frame = null;
	public MaterialRippleLayout ripple = null;
	public ExpandableLayout     expandlayout = null;
	public ImageView            ivArrow = null;
	public TextView             tvQuest = null;
	public TextView             tvAnswer = null;


	public ViewHolderHelp(View itemView)
	{
		super(itemView);

		frame = (FrameLayout)itemView.findViewById(R.id.frame);
		ripple = (MaterialRippleLayout)itemView.findViewById(R.id.ripple);
		// The project's own expandable container; it holds the part shown or hidden when the row
		// is toggled, here presumably the answer text.
		expandlayout = (ExpandableLayout)itemView.findViewById(R.id.expandlayout);
		ivArrow = (ImageView)itemView.findViewById(R.id.iv_arrow);
		tvQuest = (TextView)itemView.findViewById(R.id.tv_quest);
		tvAnswer = (TextView)itemView.findViewById(R.id.tv_answer);
	}
}

package com.teltano.notdrink.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltano.notdrink.R;
import com.teltano.notdrink.view.ExpandableLayout;
import com.balysv.materialripple.MaterialRippleLayout;

public class ViewHolderResLib extends RecyclerView.ViewHolder
{
	public FrameLayout frame = null;
	public MaterialRippleLayout ripple = null;
	public ExpandableLayout expandlayout = null;
	public ImageView ivArrow = null;
	public TextView tvTitle = null;
	public TextView tvCopyrighter = null;
	public TextView tvLicenseTitle = null;
	public TextView tvLicenseText = null;
	public TextView tvLink = null;


	public ViewHolderResLib(View itemView)
	{
		super(itemView);

		frame = (FrameLayout)itemView.findViewById(R.id.frame);
		ripple = (MaterialRippleLayout)itemView.findViewById(R.id.ripple);
		// The expandable container holding the license details. Its state lives in this recycled
		// holder, so it must be set each time the row is bound.
		expandlayout = (ExpandableLayout)itemView.findViewById(R.id.expandlayout);
		ivArrow = (ImageView)itemView.findViewById(R.id.iv_arrow);
		tvTitle = (TextView)itemView.findViewById(R.id.tv_title);
		tvCopyrighter = (TextView)itemView.findViewById(R.id.tv_copyrighter);
		tvLicenseTitle = (TextView)itemView.findViewById(R.id.tv_license_title);
		tvLicenseText = (TextView)itemView.findViewById(R.id.tv_license_text);
		tvLink = (TextView)itemView.findViewById(R.id.tv_link);
	}
}

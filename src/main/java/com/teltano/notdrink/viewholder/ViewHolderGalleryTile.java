/*
 * Keeps the views of one gallery image tile: an outer frame, a separate frame used for clicks, and
 * the image.
 */
package com.teltano.notdrink.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.teltano.notdrink.R;

public class ViewHolderGalleryTile extends RecyclerView.ViewHolder {
	public FrameLayout frame = null;
	public FrameLayout frameClick = null;
	public ImageView ivImage = null;

	public ViewHolderGalleryTile(View itemView) {
		super(itemView);

		frame = (FrameLayout) itemView.findViewById(R.id.frame);
		// A frame kept apart from the outer one, so clicks can be attached without touching the
		// tile's own layout frame.
		frameClick = (FrameLayout) itemView.findViewById(R.id.frame_click);
		ivImage = (ImageView) itemView.findViewById(R.id.iv_image);
	}
}

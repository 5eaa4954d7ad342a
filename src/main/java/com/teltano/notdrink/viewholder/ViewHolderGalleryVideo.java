/*
 * Holds one gallery row showing a YouTube thumbnail under a logo overlay, plus a title, and starts
 * initializing the thumbnail view as soon as the holder is built. Tags on the thumbnail view carry
 * state between the holder and the asynchronous callbacks: a state number, the loader once ready,
 * and the requested video id. On success the loader is stored in the activity's map and the
 * pending id is requested. Each loaded thumbnail resizes the frame to the image's proportions.
 */
package com.teltano.notdrink.viewholder;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltano.notdrink.R;
import com.teltano.notdrink.activity.MainActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubeThumbnailLoader;
import com.google.android.youtube.player.YouTubeThumbnailView;

/**
 * Class gallery video holder
 */

public class ViewHolderGalleryVideo extends RecyclerView.ViewHolder
{
	public  FrameLayout                frame                 = null;
	private FrameLayout                frameThumbnail        = null;
	public  YouTubeThumbnailView       ytThubnailView        = null;
	public  ImageView                  ivYtLogo              = null;
	public  TextView                   tvTitle               = null;
	/**
	 * Needed only to reach the activity's loader map from the initialization callback.
	 */
	private MainActivity               mainActivity          = null;


	public ViewHolderGalleryVideo(MainActivity mainActivity, View itemView)
	{
		super(itemView);

		this.mainActivity = mainActivity;

		frame         = (FrameLayout)itemView.findViewById(R.id.frame);
		frameThumbnail = (FrameLayout)itemView.findViewById(R.id.frame_thumbnail);
		ytThubnailView = (YouTubeThumbnailView)itemView.findViewById(R.id.yt_thumbnail);
		ivYtLogo       = (ImageView)itemView.findViewById(R.id.iv_yt_logo);
		tvTitle        = (TextView)itemView.findViewById(R.id.tv_title);

		initialize();
	}

	/**
	 * Initialize video
	 */
	public void initialize()
	{
		// Initialize YouTube thubnail view
		ivYtLogo.setBackgroundColor(Color.BLACK);

		// Reset the three tags first: state 2, no loader and an empty video id. The callbacks
		// below read and update these tags.
		ytThubnailView.setTag(R.id.initialize,2);
		ytThubnailView.setTag(R.id.thumbnailloader,null);
		ytThubnailView.setTag(R.id.videoid,"");

		try
		{
			// Initialization finishes later through the listener. An exception thrown at once by
			// this call is caught below and leaves the tags as just set.
			ytThubnailView.initialize("YOUR_YOUTUBE_API_KEY",new YouTubeThumbnailView.OnInitializedListener()
			{
				@Override
				public void onInitializationSuccess(YouTubeThumbnailView youTubeThumbnailView,final YouTubeThumbnailLoader youTubeThumbnailLoader)
				{
					// Maps this view to its loader in the activity, so the activity can reach the
					// loader for this view.
					mainActivity.youTubeThumbnailLoaderMap.put(youTubeThumbnailView,youTubeThumbnailLoader);

					ytThubnailView.setTag(R.id.initialize,3);
					// State 3 with the loader in its tag means thumbnails can now be requested
					// through this view.
					ytThubnailView.setTag(R.id.thumbnailloader,youTubeThumbnailLoader);

					youTubeThumbnailLoader.setOnThumbnailLoadedListener(new YouTubeThumbnailLoader.OnThumbnailLoadedListener()
					{
						@Override
						public void onThumbnailLoaded(YouTubeThumbnailView view, String videoId)
						{
							String videoIdRequest = (String) ytThubnailView.getTag(R.id.videoid);

							// Only a thumbnail whose id equals the id last stored in the videoid
							// tag clears the black backdrop. A thumbnail for an older id keeps it
							// black.
							ivYtLogo.setBackgroundColor(videoIdRequest.equals(videoId) ? Color.TRANSPARENT : Color.BLACK );

							int drawW = ytThubnailView.getDrawable().getIntrinsicWidth();
							int drawH = ytThubnailView.getDrawable().getIntrinsicHeight();

							// Height over width of the loaded image. A 480x360 drawable gives r =
							// 0.75, and a measured view width of 1000 then sizes the frame to
							// 1000x750.
							float r = (float)drawH / (float)drawW;

							int tbw = ytThubnailView.getMeasuredWidth();
							frameThumbnail.getLayoutParams().width = tbw;
							frameThumbnail.getLayoutParams().height = (int)((float)tbw * r);
						}

						@Override
						public void onThumbnailError(YouTubeThumbnailView view, YouTubeThumbnailLoader.ErrorReason reason)
						{
							ivYtLogo.setBackgroundColor(Color.BLACK);
						}
					});

					// If a non-empty id was put in the videoid tag while initialization was
					// pending, it is requested now; the empty initial id requests nothing.
					String videoId = (String)ytThubnailView.getTag(R.id.videoid);

					if (videoId != null && !videoId.isEmpty())
						youTubeThumbnailLoader.setVideo(videoId);
				}

				@Override
				public void onInitializationFailure(YouTubeThumbnailView youTubeThumbnailView, YouTubeInitializationResult youTubeInitializationResult)
				{
					// State 1 marks a failed initialization; the loader tag stays null, so no
					// thumbnail can be loaded for this holder.
					ytThubnailView.setTag(R.id.initialize,1);
					ivYtLogo.setBackgroundColor(Color.BLACK);
				}
			});
		}
		catch (Exception e) {}
	}

}

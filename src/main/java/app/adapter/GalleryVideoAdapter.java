/*
 * Shows a list of VideoItem objects as cards, each with a YouTube thumbnail and a title, and
 * passes a tapped card's video to the selection listener. Each bind sets the padding by row
 * position and the card colour from the stored background colour. A video with an empty title gets
 * its title and statistics from the YouTube Data API through OkHttp. These are written back on the
 * item and shown only if the holder still displays that video. Each holder starts its thumbnail
 * view's initialization once and tracks it in view tags (state, loader, wanted video id), so bind
 * can load at once, retry, or leave the id for the pending initialization.
 */
package app.adapter;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.teltano.notdrink.R;
import com.teltano.notdrink.app.App;
import app.model.VideoItem;
import app.util.AppConstants;
import app.util.CounterUtils;
import com.teltano.notdrink.ui.activity.MainActivity;
import com.teltano.notdrink.ui.listener.VideoSelectionListener;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubeThumbnailLoader;
import com.google.android.youtube.player.YouTubeThumbnailView;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class GalleryVideoAdapter extends RecyclerView.Adapter<GalleryVideoAdapter.BaseViewHolder> {

	/**
	 * Raw list whose elements bind casts to VideoItem; its size also drives getItemCount and the
	 * last-row test in applyPadding.
	 */
	private List videos;
	private MainActivity activity;
	private VideoSelectionListener clickHandler;
	/**
	 * Pixel sizes read once in the constructor; only cardColor is reread, by refresh.
	 */
	private int topPadding, sidePadding, bottomPadding, spacePadding, cardColor;
	private float titleSize;
	private final int typeNormal = 1;
	private final int typeLast = 3;

	public GalleryVideoAdapter(MainActivity activity, List videos, VideoSelectionListener clickHandler) {
		this.activity = activity;
		this.videos = videos;
		this.clickHandler = clickHandler;
		// getDimension returns pixels as a float and the cast truncates, so 12.75 becomes 12.
		topPadding = (int) activity.getResources().getDimension(R.dimen.top_paddings);
		sidePadding = (int) activity.getResources().getDimension(R.dimen.side_padding);
		bottomPadding = (int) activity.getResources().getDimension(R.dimen.bottom_paddings);
		spacePadding = (int) activity.getResources().getDimension(R.dimen.space_padding);
		updateCardColor();
		updateTitleSize();
	}

	private void updateTitleSize() {
		titleSize = CounterUtils.getTextSizeMiddleThird(activity);
	}

	private void updateCardColor() {
		// Reads the average background colour that SkinAdapter stores on a skin choice, falling
		// back to AppConstants.primaryColor when none is saved, and derives the card colour from
		// it.
		cardColor = CounterUtils.getTileColor(App.preferences.getInt("color_averrage_bg", AppConstants.primaryColor));
	}

	@Override
	public int getItemCount() {
		return videos.size();
	}

	@Override
	public long getItemId(int position) {
		// The id is the row index, so it follows the position rather than the video.
		return position;
	}

	@Override
	public void onBindViewHolder(BaseViewHolder holder, int position) {
		// The holder looks up its own adapter position instead of using the passed one.
		holder.bind();
	}

	@Override
	public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		// viewType is ignored; every row uses the same layout and holder class.
		return new VideoViewHolder(inflater.inflate(R.layout.view_holder_gallery_video, parent, false));
	}

	/**
	 * Call after the stored colour or text size changes; the full rebind pushes the new card
	 * colour and title size to every visible row.
	 */
	public void refresh() {
		updateCardColor();
		updateTitleSize();
		notifyDataSetChanged();
	}

	abstract class BaseViewHolder extends RecyclerView.ViewHolder {

		protected FrameLayout frame;
		protected CardView card;

		BaseViewHolder(View v) {
			super(v);
			frame = (FrameLayout) v.findViewById(R.id.frame);
			card = (CardView) v.findViewById(R.id.card);
		}

		abstract void bind();

		/**
		 * With 5 videos, row 0 gets topPadding above and nothing below, row 4 gets spacePadding
		 * above and bottomPadding below, and rows 1 to 3 get spacePadding above only. A one-item
		 * list takes the first branch, so it gets no bottom padding.
		 */
		void applyPadding(int position) {
			/* Desired positions of elements. */
			if (position == 0) {
				frame.setPadding(sidePadding, topPadding, sidePadding, 0);
			} else if (position == videos.size() - 1) {
				frame.setPadding(sidePadding, spacePadding, sidePadding, bottomPadding);
			} else {
				frame.setPadding(sidePadding, spacePadding, sidePadding, 0);
			}
			card.setCardBackgroundColor(cardColor);
		}
	}

	class VideoViewHolder extends BaseViewHolder {
		private ImageView logoView;
		private FrameLayout frameThumbnail;
		private YouTubeThumbnailView thumbnailView;
		public TextView titleView;

		VideoViewHolder(View view) {
			super(view);
			frameThumbnail = view.findViewById(R.id.frame_thumbnail);
			thumbnailView = view.findViewById(R.id.yt_thumbnail);
			logoView = view.findViewById(R.id.iv_yt_logo);
			titleView = (TextView) view.findViewById(R.id.tv_title);
			// Initialization starts when the holder is created, before its first bind, so bind
			// always finds a state tag.
			initThumbnail();
		}

		private void fetchVideoDetails(VideoItem video) {
			HttpUrl link = HttpUrl.parse("https://www.googleapis.com/youtube/v3/videos");
			if (link == null) return;

			HttpUrl.Builder builder = link.newBuilder();
			// The fields parameter trims the reply to the title and the statistics that onResponse
			// reads.
			builder.addQueryParameter("id", video.videoId);
			builder.addQueryParameter("key", "YOUR_YOUTUBE_API_KEY");
			builder.addQueryParameter("fields", "items(snippet(title),statistics)");
			builder.addQueryParameter("part", "snippet,statistics");

			Request request = new Request.Builder().url(builder.build().toString()).build();

			// enqueue runs the callbacks on an OkHttp background thread, which is why the view
			// update goes through runOnUiThread.
			new OkHttpClient().newCall(request).enqueue(new Callback() {
				@Override
				public void onFailure(Call call, IOException ex) {
					// A failed request is only printed; the title stays empty, so the next bind of
					// this video requests it again.
					ex.printStackTrace();
				}

				@Override
				public void onResponse(Call call, Response response) throws IOException {
					// An unsuccessful reply is closed unread; a successful one is consumed by
					// string().
					if (response.isSuccessful() && response.body() != null) {
						String json = response.body().string();
						try {
							JSONObject object = new JSONObject(json);
							// An empty items array or a missing title throws JSONException, which is
							// only printed. The title then stays empty, and the next bind fetches
							// again. A statistic the reply leaves out counts as 0.
							JSONObject item = object.getJSONArray("items").getJSONObject(0);
							JSONObject snippet = item.getJSONObject("snippet");
							JSONObject statistic = item.getJSONObject("statistics");

							String title = snippet.getString("title");
							int viewCount = statistic.optInt("viewCount");
							int likeCount = statistic.optInt("likeCount");
							int dislikeCount = statistic.optInt("dislikeCount");

							// Views may be touched only on the main thread, so the parsed values
							// are handed over in a lambda.
							activity.runOnUiThread(() -> applyDetails(video, title, viewCount, likeCount, dislikeCount));
						} catch (JSONException ex) {
							ex.printStackTrace();
						}
					} else response.close();
				}

				private void applyDetails(VideoItem video, String title, int viewCount, int likeCount, int dislikeCount) {
					// The item keeps the values even if this holder has moved on, so a later bind
					// of that video shows the title without another request.
					video.title = title;
					video.viewCount = viewCount;
					video.likeCount = likeCount;
					video.dislikeCount = dislikeCount;
					// A holder rebound to another video meanwhile keeps that video's title.
					int position = getAdapterPosition();
					if (position == RecyclerView.NO_POSITION || videos.get(position) != video) return;
					titleView.setVisibility(View.VISIBLE);
					titleView.setText(title);
				}
			});
		}

		private void onVideoClick(VideoItem video, View view) {
			clickHandler.onVideoSelected(video);
		}

		@Override
		public void bind() {
			int currentPosition = getAdapterPosition();
			applyPadding(currentPosition);
			final VideoItem currentVideo = (VideoItem) videos.get(currentPosition);
			logoView.setVisibility(View.VISIBLE);
			// Records which video this holder wants; onThumbnailLoaded compares against it, and a
			// still-pending initialization loads it on success.
			thumbnailView.setTag(R.id.videoid, currentVideo.videoId);
			// The black logo background covers the thumbnail until the image for this exact id
			// arrives.
			logoView.setBackgroundColor(Color.BLACK);

			// An empty title marks a video whose details were not fetched yet; the title row stays
			// hidden until applyDetails shows it.
			if (currentVideo.title.equals("")) {
				titleView.setVisibility(View.GONE);
				fetchVideoDetails(currentVideo);
			} else {
				titleView.setVisibility(View.VISIBLE);
				titleView.setText(currentVideo.title);
			}

			// State 2 falls through both branches: the id tag set above is what
			// onInitializationSuccess loads when it finishes.
			int state = (int) thumbnailView.getTag(R.id.initialize);

			if (state == 1) {
				initThumbnail();
				// initThumbnail clears the tag; the new initialization loads this video.
				thumbnailView.setTag(R.id.videoid, currentVideo.videoId);
			} else if (state == 3) {
				// The loader was stored in this tag by onInitializationSuccess, so state 3
				// guarantees it is present.
				YouTubeThumbnailLoader loader = (YouTubeThumbnailLoader) thumbnailView.getTag(R.id.thumbnailloader);
				loader.setVideo(currentVideo.videoId);
			}

			card.setOnClickListener(v -> onVideoClick(currentVideo, v));
			// titleSize is in pixels, hence COMPLEX_UNIT_PX.
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
		}

		/* Initialization states: 1 failed, 2 in progress, 3 done. */
		void initThumbnail() {
			logoView.setBackgroundColor(Color.BLACK);
			// Tags are reset before initialize so a bind that runs before the callbacks sees state
			// 2, no loader and no wanted video.
			thumbnailView.setTag(R.id.initialize, 2);
			thumbnailView.setTag(R.id.thumbnailloader, null);
			thumbnailView.setTag(R.id.videoid, "");
			try {
				// Any exception from initialize is swallowed, leaving the state at 2; later binds
				// then only update the wanted id.
				thumbnailView.initialize("YOUR_YOUTUBE_API_KEY", new YouTubeThumbnailView.OnInitializedListener() {
					@Override
					public void onInitializationFailure(YouTubeThumbnailView youTubeThumbnailView, YouTubeInitializationResult playServicesStatus) {
						thumbnailView.setTag(R.id.initialize, 1);
						logoView.setBackgroundColor(Color.BLACK);
					}

					@Override
					public void onInitializationSuccess(YouTubeThumbnailView view, YouTubeThumbnailLoader loader) {
						// The loader is also recorded in the activity's thumbnailLoaders map,
						// keyed by this thumbnail view.
						if (activity != null)
							activity.thumbnailLoaders.put(view, loader);

						thumbnailView.setTag(R.id.initialize, 3);
						thumbnailView.setTag(R.id.thumbnailloader, loader);

						loader.setOnThumbnailLoadedListener(new YouTubeThumbnailLoader.OnThumbnailLoadedListener() {
							@Override
							public void onThumbnailError(YouTubeThumbnailView thumbnail, YouTubeThumbnailLoader.ErrorReason errorReason) {
								logoView.setBackgroundColor(Color.BLACK);
							}

							@Override
							public void onThumbnailLoaded(YouTubeThumbnailView thumbnail, String loadedVideoId) {
								String videoId = (String) thumbnailView.getTag(R.id.videoid);
								// A thumbnail arriving late for a video this holder no longer
								// shows keeps the black cover.
								logoView.setBackgroundColor(videoId.equals(loadedVideoId) ? Color.TRANSPARENT : Color.BLACK);
								/* Fix height for any size thumb. */
								int measuredWidth = thumbnailView.getMeasuredWidth();
								// Height follows the drawable's aspect ratio: a 720-pixel-wide
								// view with a 480x360 image gives 720 * 0.75 = 540.
								int scaledHeight = (int) (measuredWidth * ((float) thumbnailView.getDrawable().getIntrinsicHeight() / thumbnailView.getDrawable().getIntrinsicWidth()));
								frameThumbnail.getLayoutParams().width = measuredWidth;
								frameThumbnail.getLayoutParams().height = scaledHeight;
							}
						});

						/* If the tag contains a video id, set it. */
						String tag = (String) thumbnailView.getTag(R.id.videoid);
						// Loads only when a bind recorded an id while initialization was running;
						// the empty id set by initThumbnail loads nothing.
						if (tag != null && !tag.isEmpty()) {
							loader.setVideo(tag);
						}
					}
				});
			} catch (Exception ignore) {
			}
		}
	}
}

package com.google.android.youtube.player;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

/**
 * Stand-in for the YouTube player API, which no registry serves (see YouTubePlayerView): loads a
 * video's thumbnail into its view. With no video service, the thumbnail is a plain dark 4:3
 * placeholder.
 */
public class YouTubeThumbnailLoader {

    public enum ErrorReason {
        NETWORK_ERROR
    }

    public interface OnThumbnailLoadedListener {
        void onThumbnailLoaded(YouTubeThumbnailView view, String videoId);

        void onThumbnailError(YouTubeThumbnailView view, ErrorReason errorReason);
    }

    private final YouTubeThumbnailView view;
    private OnThumbnailLoadedListener listener;

    YouTubeThumbnailLoader(YouTubeThumbnailView view) {
        this.view = view;
    }

    public void setOnThumbnailLoadedListener(OnThumbnailLoadedListener listener) {
        this.listener = listener;
    }

    public void setVideo(String videoId) {
        GradientDrawable placeholder = new GradientDrawable();
        placeholder.setColor(Color.DKGRAY);
        placeholder.setSize(480, 360);
        view.setImageDrawable(placeholder);
        if (listener != null) view.post(() -> listener.onThumbnailLoaded(view, videoId));
    }
}

package com.google.android.youtube.player;

/**
 * Stand-in for the YouTube player API, which no registry serves (see YouTubePlayerView): the player
 * that a player view hands out.
 */
public interface YouTubePlayer {

    interface Provider {
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    void cueVideo(String videoId);
}

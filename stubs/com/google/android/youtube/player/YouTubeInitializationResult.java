package com.google.android.youtube.player;

/**
 * Stand-in for the YouTube player API, which no registry serves (see YouTubePlayerView): why an
 * initialization failed.
 */
public enum YouTubeInitializationResult {
    SUCCESS,
    SERVICE_MISSING
}

package com.google.android.youtube.player;

import android.app.Activity;

/**
 * Stand-in for the YouTube player API, which no registry serves (see YouTubePlayerView): the
 * activity that hosts a player view.
 */
public class YouTubeBaseActivity extends Activity {
}

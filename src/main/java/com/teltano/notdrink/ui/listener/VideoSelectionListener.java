/*
 * Callback interface that is handed one VideoItem when a video is selected.
 */
package com.teltano.notdrink.ui.listener;

import app.model.VideoItem;

public interface VideoSelectionListener {
    void onVideoSelected(VideoItem video);
}

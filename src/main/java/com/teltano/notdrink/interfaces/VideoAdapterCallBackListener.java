package com.teltano.notdrink.interfaces;

import com.teltano.notdrink.item.VideoItem;

public interface VideoAdapterCallBackListener {
    /**
     * Called with a single VideoItem; the interface declares nothing else.
     */
    void videoItemCallBack (VideoItem video);
}

// Stand-in for DKVideoPlayer 2.x (com.dueeeke.videoplayer): the base of a controller view drawn over the video.
package com.dueeeke.videoplayer.controller;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.dueeeke.videoplayer.player.IjkVideoView;

/**
 * A frame that inflates {@link #getLayoutId()} into itself. Once handed to
 * {@link IjkVideoView#setVideoController}, {@link #mMediaPlayer} is the player it sits on.
 */
public abstract class BaseVideoController extends FrameLayout {

    protected IjkVideoView mMediaPlayer;

    public BaseVideoController(Context context) {
        super(context);
        if (getLayoutId() != 0) {
            LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        }
    }

    protected abstract int getLayoutId();

    public void setMediaPlayer(IjkVideoView player) {
        mMediaPlayer = player;
    }
}

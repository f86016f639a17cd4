// Stand-in for DKVideoPlayer 2.x (com.dueeeke.videoplayer): a player over android.widget.VideoView.
package com.dueeeke.videoplayer.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.dueeeke.videoplayer.controller.BaseVideoController;

/**
 * A frame holding a VideoView with the controller view on top of it.
 */
public class IjkVideoView extends FrameLayout {

    private final VideoView mVideoView;
    private BaseVideoController mController;
    private String mUrl;
    private boolean mLooping;

    public IjkVideoView(Context context) {
        this(context, null);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mVideoView = new VideoView(context);
        addView(mVideoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setLooping(mLooping);
            }
        });
    }

    public void setPlayerConfig(PlayerConfig config) {
        mLooping = config.mLooping;
    }

    /** Puts the controller's view over the video, replacing an earlier controller. */
    public void setVideoController(BaseVideoController controller) {
        if (mController != null) {
            removeView(mController);
        }
        mController = controller;
        if (controller != null) {
            controller.setMediaPlayer(this);
            addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    /** The VideoView always keeps the video's aspect ratio, so the scale type is not used. */
    public void setScreenScale(int screenScale) {
    }

    /** Loads the URL given to {@link #setUrl} and plays it. */
    public void start() {
        if (mUrl != null) {
            // Every call sets the URI again, so a second start replays from the beginning;
            // DKVideoPlayer's start loads only from its idle state and otherwise carries on
            // playing.
            mVideoView.setVideoURI(Uri.parse(mUrl));
            mVideoView.start();
        }
    }

    public void pause() {
        mVideoView.pause();
    }

    /** Continues a paused video. */
    public void resume() {
        if (mUrl != null) {
            mVideoView.start();
        }
    }

    public void release() {
        mVideoView.stopPlayback();
    }

    public boolean isPlaying() {
        return mVideoView.isPlaying();
    }
}

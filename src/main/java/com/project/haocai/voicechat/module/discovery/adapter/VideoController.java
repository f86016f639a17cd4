/*
 * Overlay over the video player that shows a cover until playback starts and a play mark while
 * paused. setSelect is the one place that changes both marks: it cancels any pending check and,
 * for playing, starts a polling Runnable that hides the cover once the player reports it is
 * playing. Taps on the overlay pause or resume the player through the same method.
 */
package com.project.haocai.voicechat.module.discovery.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.dueeeke.videoplayer.controller.BaseVideoController;
import com.project.haocai.voicechat.R;

/**
 * Controller over the vertical video player: a cover (thumb) that hides once the video is
 * playing, and a play mark shown while the user has paused the video. A tap pauses or resumes.
 */
public class VideoController extends BaseVideoController implements View.OnClickListener {
    /**
     * How often, and at most how many times, the thumb checks whether playback has started. The
     * checks are bounded, so a video that never starts leaves the cover shown.
     */
    private static final int CHECK_INTERVAL_MS = 200;
    private static final int MAX_CHECKS = 25;
    private ImageView mThumb;
    private ImageView mIvPlay;
    /**
     * Polls left for the current setSelect(false); reset to MAX_CHECKS on each such call.
     */
    private int mChecksLeft;

    private final Runnable mHideThumbWhenPlaying = new Runnable() {
        @Override
        public void run() {
            if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                mThumb.setVisibility(GONE);
            } else if (--mChecksLeft > 0) {
                postDelayed(this, CHECK_INTERVAL_MS);
            }
        }
    };

    public VideoController(Context context) {
        super(context);
        mThumb = findViewById(R.id.iv_thumb);
        mIvPlay = findViewById(R.id.iv_play);
        setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_video_controller;
    }

    /**
     * true: the video is paused by the user, the play mark shows. false: the video is (about to
     * be) playing; the play mark hides and the thumb covers the player until frames arrive.
     */
    public void setSelect(boolean select) {
        // Cancels an earlier poll, so repeated calls never run two chains at once.
        removeCallbacks(mHideThumbWhenPlaying);
        mIvPlay.setVisibility(select ? VISIBLE : GONE);
        if (!select) {
            mThumb.setVisibility(VISIBLE);
            mChecksLeft = MAX_CHECKS;
            postDelayed(mHideThumbWhenPlaying, CHECK_INTERVAL_MS);
        }
    }

    public ImageView getThumb() {
        return mThumb;
    }

    public View getIvPlay() {
        return mIvPlay;
    }

    @Override
    public void onClick(View v) {
        // With no player attached, taps are ignored.
        if (mMediaPlayer == null) {
            return;
        }
        if (mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            setSelect(true);
        } else {
            mMediaPlayer.resume();
            setSelect(false);
        }
    }
}

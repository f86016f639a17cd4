// Stand-in for DKVideoPlayer 2.x (com.dueeeke.videoplayer): player options.
package com.dueeeke.videoplayer.player;

/**
 * Player options; only looping is used.
 */
public class PlayerConfig {

    final boolean mLooping;

    private PlayerConfig(Builder builder) {
        mLooping = builder.mLooping;
    }

    /** Builds a {@link PlayerConfig}. */
    public static class Builder {

        private boolean mLooping;

        public Builder setLooping() {
            mLooping = true;
            return this;
        }

        public PlayerConfig build() {
            return new PlayerConfig(this);
        }
    }
}

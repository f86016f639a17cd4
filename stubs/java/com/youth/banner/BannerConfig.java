// Stand-in for Banner 1.4.x (com.youth.banner): the indicator gravity constants.
package com.youth.banner;

/**
 * Constants for {@link Banner#setIndicatorGravity(int)}.
 */
public class BannerConfig {

    /**
     * Only RIGHT is defined in this stub. The library's BannerConfig also holds LEFT, CENTER and
     * the indicator styles.
     */
    public static final int RIGHT = 7;
}

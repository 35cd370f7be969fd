// Stand-in for Banner 1.4 BannerConfig: only the constants this app uses.
package com.youth.banner;

public class BannerConfig {
    public static final int CIRCLE_INDICATOR = 1;
    public static final int NUM_INDICATOR = 2;
    public static final int CENTER = 6;
}

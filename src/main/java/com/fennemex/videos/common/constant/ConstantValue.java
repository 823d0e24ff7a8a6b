package com.fennemex.videos.common.constant;

public class ConstantValue {
    /**
     * Off until the fetched trending text carries "showAds=true" (see SplashActivity).
     */
    public static boolean SHOW_ADS = false;
}

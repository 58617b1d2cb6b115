package com.dradevik.provideofree;

/**
 * Names of the ad counters that SplashActivity puts into its adsHash, one key per screen.
 */
public class Config {

    public static final String aboutUs_key = "aboutUs";
    public static final String popluar_key = "popular";
    public static final String history_key = "history";
    public static final String player_key = "player";
    public static final String player_key_Main = "playerMain";
}

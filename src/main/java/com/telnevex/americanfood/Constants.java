package com.telnevex.americanfood;

import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.reward.RewardedVideoAd;

/**
 * Game state shared by the screens. StartActivity, GameActivity and MapActivity fill it from the
 * "guess_oracle" preferences.
 */
public class Constants {
    public static InterstitialAd mInterstitialAd;
    public static RewardedVideoAd rewardedVideoAd;

    public static final int TOTAL_COIN_DEFAULT_VALUE = 20;
    public static int TOTAL_COIN;
    public static int CHECK_ANSWER_COUNT;
    public static boolean isPlayMusic;

    public static int TOTAL_LEVEL;
    public static int CURRENT_LEVEL;
    public static int MAX_UNLOCK_LEVEL;
    public static boolean IS_UNLOCK_ALL_LEVEL = false;
    /** Levels below this index have already paid their coins. */
    public static int MAX_COIN_ID;
    /** Whether the level just won paid its coins. */
    public static boolean IS_ADD_COIN;
    /** Size of the letter pool that RandomArray.listData builds. */
    public static int ANSWER_COUNT = 24;
    public static int CURRENT_VERSION_CODE;
}

// Plain stand-in for Umeng's game analytics UMGameAgent (an analytics service, not rebuilt here):
// it records each call to the log.
package com.umeng.analytics.game;

import android.content.Context;
import android.util.Log;

/**
 * Each call only writes an info log line and keeps no state, whereas Umeng's real agent reports
 * these calls to its service.
 */
public class UMGameAgent {
    private static final String TAG = "UMGameAgent";

    public static void init(Context context) {
        Log.i(TAG, "init");
    }

    public static void onResume(Context context) {
        Log.i(TAG, "resume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        Log.i(TAG, "pause " + context.getClass().getSimpleName());
    }

    public static void startLevel(String level) {
        Log.i(TAG, "start level " + level);
    }

    public static void finishLevel(String level) {
        Log.i(TAG, "finish level " + level);
    }

    public static void buy(String item, int number, double price) {
        Log.i(TAG, "buy " + number + " " + item + " for " + price);
    }

    public static void bonus(String item, int number, double price, int trigger) {
        Log.i(TAG, "bonus " + number + " " + item + " worth " + price + " from " + trigger);
    }
}

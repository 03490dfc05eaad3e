/*
 * Turns a dp size into pixels with the context's display density; e.g. 10 dp at density 2.0 gives
 * 20.0.
 */
package com.telnevex.americanfood.util;

import android.content.Context;
import android.util.TypedValue;

public class Tools {
    public static float convertDpToPx(int dp, Context context) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }
}

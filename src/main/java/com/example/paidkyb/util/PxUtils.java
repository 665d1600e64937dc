/*
 * Converts dp to pixels by screen density; the added 0.5 makes the int cast round to nearest, so
 * 10 dp at density 1.5 gives 15.
 */
package com.example.paidkyb.util;

import android.content.Context;

public class PxUtils {
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}

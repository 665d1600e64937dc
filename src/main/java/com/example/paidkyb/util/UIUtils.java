/*
 * Converts dp to pixels without a caller Context by passing the xUtils application object to
 * PxUtils.
 */
package com.example.paidkyb.util;

import org.xutils.x;

public class UIUtils {
    public static int dip2Px(int dp) {
        return PxUtils.dp2px(x.app(), dp);
    }
}

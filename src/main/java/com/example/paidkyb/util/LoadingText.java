/*
 * Holds one Random shared by all callers of randInt.
 */
package com.example.paidkyb.util;

import java.util.Random;

public class LoadingText {
    private static final Random random = new Random();

    //[min, max] 之间的随机整数
    public static int randInt(int min, int max) {
        // For 82 to 95 the width is 14, giving 82..95; if max is below min the width is not
        // positive and nextInt throws.
        return random.nextInt(max - min + 1) + min;
    }
}

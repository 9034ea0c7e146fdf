/*
 * Converts dp to whole pixels using the system display density, rounding to the nearest pixel by
 * adding 0.5 before truncating.
 */
package com.tortano.ui.view.scan.capture.util;

import android.content.res.Resources;

/**
 * 尺寸换算
 */
public final class DisplayUtils {

    private DisplayUtils() {
    }

    public static int dip2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}

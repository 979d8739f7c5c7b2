/*
 * Converts density-independent pixels to whole device pixels using the display density of the
 * given context.
 */
package com.meldetro.countdown.startup;

import android.content.Context;
import android.content.res.Resources;

import kotlin.jvm.internal.Intrinsics;

public final class DensityUtil {
    public static final DensityUtil instance = new DensityUtil();

    private DensityUtil() {
    }

    public final int dpToPx(float dp, Context ctx) {
        Intrinsics.checkParameterIsNotNull(ctx, "ctx");

        Resources resources = ctx.getResources();
        Intrinsics.checkExpressionValueIsNotNull(resources, "ctx.resources");
        float density = resources.getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive results to the nearest whole number. For
        // example, 3dp at density 1.5 gives 4.5+0.5=5.0, so 5, while 10dp at 2.625 gives 26.75, so
        // 26.
        return (int) (density * dp + (float) 0.5);
    }
}

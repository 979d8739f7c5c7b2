package com.meldetro.countdown.startup;

import android.content.Context;
import android.content.res.Resources;

import app.jvm.internal.i;

public final class DensityUtil {
    public static final DensityUtil instance = new DensityUtil();

    private DensityUtil() {
    }

    public final int dpToPx(float dp, Context ctx) {
        i.b(ctx, "ctx");

        Resources resources = ctx.getResources();
        i.a(resources, "ctx.resources");
        float density = resources.getDisplayMetrics().density;
        return (int) (density * dp + (float) 0.5);
    }
}

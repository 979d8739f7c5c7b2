// A small stand-in for MonthView of com.haibin.calendarview (CalendarView library), written for this app:
// draws the six week rows of the shown month through the subclass's hooks.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;

public abstract class MonthView extends BaseView {

    public MonthView(Context context) {
        super(context);
    }

    /** Selected circle; no day has a scheme in this app. */
    protected abstract boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme);

    /** Scheme circle, for days that have a scheme. */
    protected abstract void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y);

    /** Day and lunar texts. */
    protected abstract void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected);

    @Override
    protected void onDraw(Canvas canvas) {
        onPreviewHook();
        for (int n = 0; n < days.size(); n++) {
            Calendar day = days.get(n);
            boolean isSelected = day.same(selected);
            if (isSelected) onDrawSelected(canvas, day, n % 7 * mItemWidth, n / 7 * mItemHeight, false);
            onDrawText(canvas, day, n % 7 * mItemWidth, n / 7 * mItemHeight, false, isSelected);
        }
    }
}

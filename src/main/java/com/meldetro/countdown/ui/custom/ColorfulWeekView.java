/*
 * Draws the single-row week strip in the same way as the month view: day number, lunar text, and
 * circles for scheme and selected days. With one row there is no y argument, so vertical positions
 * are measured from the view's top.
 */
package com.meldetro.countdown.ui.custom;

import android.content.Context;
import android.graphics.Canvas;

import com.haibin.calendarview.WeekView;
import com.haibin.calendarview.Calendar;

public class ColorfulWeekView extends WeekView {

    private int circleRadius;

    public ColorfulWeekView(Context context) {
        super(context);
    }

    @Override
    protected void onPreviewHook() {
        // A smaller factor than the month view: cells 100 by 80 give 80 / 5 = 16, times 2, a
        // radius of 32.
        circleRadius = Math.min(mItemWidth, mItemHeight) / 5 * 2;
    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected) {
        // Lifts the day number by an eighth of the cell height, while the lunar line sits
        // mItemHeight / 10 below the baseline.
        int paintY = -mItemHeight / 8;
        if (isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()), x + mItemWidth / 2, paintY + mTextBaseLine, mSelectTextPaint);
            canvas.drawText(calendar.getLunar(), x + mItemWidth / 2, mTextBaseLine + mItemHeight / 10, mSelectedLunarTextPaint);

        } else if (hasScheme) {
            // Both inner outcomes give mSchemeTextPaint, so only today's number gets a different
            // paint here; the plain branch below works the same way with mCurMonthTextPaint.
            canvas.drawText(String.valueOf(calendar.getDay()), x + mItemWidth / 2, paintY + mTextBaseLine,
                    calendar.isCurrentDay() ? mCurDayTextPaint : calendar.isCurrentMonth() ? mSchemeTextPaint : mSchemeTextPaint);
            canvas.drawText(calendar.getLunar(), x + mItemWidth / 2, mTextBaseLine + mItemHeight / 10, mSchemeLunarTextPaint);

        } else {
            canvas.drawText(String.valueOf(calendar.getDay()), x + mItemWidth / 2, paintY + mTextBaseLine,
                    calendar.isCurrentDay() ? mCurDayTextPaint : calendar.isCurrentMonth() ? mCurMonthTextPaint : mCurMonthTextPaint);
            canvas.drawText(calendar.getLunar(), x + mItemWidth / 2, mTextBaseLine + mItemHeight / 10, mCurMonthLunarTextPaint);
        }
    }

    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x) {
        // The centre is fixed at mItemHeight / 2, with the same radius as the scheme circle below.
        canvas.drawCircle(x + mItemWidth / 2, mItemHeight / 2, circleRadius, mSchemePaint);
    }

    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, boolean hasScheme) {
        canvas.drawCircle(x + mItemWidth / 2, mItemHeight / 2, circleRadius, mSelectedPaint);
        return true;
    }
}

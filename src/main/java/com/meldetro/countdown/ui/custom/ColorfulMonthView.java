/*
 * Draws each month-grid cell of the calendar library: a day number with its lunar text below, a
 * filled circle behind days that have a scheme, and a filled circle behind the selected day.
 * onPreviewHook computes the radius, and both circle methods share it.
 */
package com.meldetro.countdown.ui.custom;

import android.content.Context;
import android.graphics.Canvas;

import com.haibin.calendarview.MonthView;
import com.haibin.calendarview.Calendar;

public class ColorfulMonthView extends MonthView {

    private int circleRadius;

    public ColorfulMonthView(Context context) {
        super(context);
    }

    @Override
    protected void onPreviewHook() {
        // Integer division runs first: cells 100 wide and 80 high give 80 / 4 = 20, times 2, a
        // radius of 40.
        circleRadius = Math.min(mItemWidth, mItemHeight) / 4 * 2;
    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        // The first text line is lifted by mItemHeight / 8. The second is drawn from y without that
        // lift, mItemHeight / 7 below mTextBaseLine.
        int paintY = y - mItemHeight / 8;
        // Selection wins over scheme. Within each unselected branch, today's cell takes the
        // current-day paint and days outside the shown month take the other-month paint.
        if (isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()), x + mItemWidth / 2, paintY + mTextBaseLine, mSelectTextPaint);
            canvas.drawText(calendar.getLunar(), x + mItemWidth / 2, y + mTextBaseLine + mItemHeight / 7, mSelectedLunarTextPaint);

        } else if (hasScheme) {
            canvas.drawText(String.valueOf(calendar.getDay()), x + mItemWidth / 2, paintY + mTextBaseLine, calendar.isCurrentDay() ? mCurDayTextPaint :
                    calendar.isCurrentMonth() ? mSchemeTextPaint : mOtherMonthTextPaint);
            canvas.drawText(calendar.getLunar(), x + mItemWidth / 2, y + mTextBaseLine + mItemHeight / 7, mSchemeLunarTextPaint);

        } else {
            canvas.drawText(String.valueOf(calendar.getDay()), x + mItemWidth / 2, paintY + mTextBaseLine,
                    calendar.isCurrentDay() ? mCurDayTextPaint : calendar.isCurrentMonth() ? mCurMonthTextPaint : mOtherMonthTextPaint);
            canvas.drawText(calendar.getLunar(), x + mItemWidth / 2, y + mTextBaseLine + mItemHeight / 7, mCurMonthLunarTextPaint);
        }
    }

    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
        canvas.drawCircle(x + mItemWidth / 2, y + mItemHeight / 2, circleRadius, mSchemePaint);
    }

    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {

        // Same radius and centre as the scheme circle; only the paint differs.
        canvas.drawCircle(x + mItemWidth / 2, y + mItemHeight / 2, circleRadius, mSelectedPaint);
        return true;
    }
}

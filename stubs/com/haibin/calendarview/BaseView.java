// A small stand-in for the day views' base of com.haibin.calendarview (CalendarView library), written for this app.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

abstract class BaseView extends View {
    /** Texts: month day, other-month day, lunar, selected lunar, scheme lunar. */
    protected Paint mCurMonthTextPaint = paint(0xFF333333, 16), mOtherMonthTextPaint = paint(0xFFBDBDBD, 16),
            mCurMonthLunarTextPaint = paint(0xFF78909C, 10), mSelectedLunarTextPaint = paint(0xFFE3F2FD, 10),
            mSchemeLunarTextPaint = paint(0xFFEF6C00, 10);
    /** Circles: scheme, selected. Texts: scheme, selected, today. */
    protected Paint mSchemePaint = paint(0xFFFFE0B2, 0), mSelectedPaint = paint(0xFF3F51B5, 0),
            mSchemeTextPaint = paint(0xFFE65100, 16), mSelectTextPaint = paint(0xFFFFFFFF, 16),
            mCurDayTextPaint = paint(0xFFE53935, 16);
    /** Item height, item width, text baseline. */
    protected int mItemHeight, mItemWidth, mTextBaseLine;
    final List<Calendar> days = new ArrayList<>();
    Calendar selected;

    BaseView(Context context) {
        super(context);
        mItemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 52, getResources().getDisplayMetrics());
        Paint.FontMetrics m = mCurMonthTextPaint.getFontMetrics();
        mTextBaseLine = (int) (mItemHeight / 2 - m.descent + (m.bottom - m.top) / 2);
    }

    private Paint paint(int color, int sp) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics()));
        return paint;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        mItemWidth = w / 7;
    }

    /** Before drawing. */
    protected abstract void onPreviewHook();
}

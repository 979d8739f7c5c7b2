// A small stand-in for CalendarView of com.haibin.calendarview (CalendarView library), written for this app:
// a plain month calendar drawn through the MonthView and WeekView subclasses named in the layout
// (app:month_view, app:week_view), with a weekday header and a year view to pick a month in.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.GregorianCalendar;
import java.util.List;

public class CalendarView extends ViewGroup {

    /** Date selected. */
    public interface OnDateSelectedListener {
        void onDateSelected(Calendar calendar, boolean isClick);
    }

    /** Week shown, with its first day. */
    public interface OnWeekPageSelectorListener {
        void onWeekPageSelected(Calendar calendar);
    }

    /** Year shown. */
    public interface OnYearChangeListener {
        void onYearChange(int year);
    }

    /**
     * Weeks always start on Sunday here, unlike the library's CalendarView, which lets the layout
     * or setWeekStarWithMon choose the first weekday.
     */
    private static final String WEEK = "日一二三四五六";
    private final MonthView monthView;
    private final WeekView weekView;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int headerHeight, slop;
    private final Calendar today = new Calendar(java.util.Calendar.getInstance(), true);
    private Calendar selected = today;
    private java.util.Calendar weekStart;
    private int year, month;
    private boolean collapsed, yearMode;
    private float downX, downY;
    private OnDateSelectedListener dateListener;
    private OnWeekPageSelectorListener weekListener;
    private OnYearChangeListener yearListener;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        addView(monthView = (MonthView) create(context, attrs, "month_view"));
        addView(weekView = (WeekView) create(context, attrs, "week_view"));
        headerHeight = monthView.mItemHeight / 2;
        slop = ViewConfiguration.get(context).getScaledTouchSlop();
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(0xFF757575);
        paint.setTextSize(monthView.mOtherMonthTextPaint.getTextSize() * 7 / 8);
        select(today, false);
    }

    private static View create(Context context, AttributeSet attrs, String name) {
        try {
            return (View) Class.forName(attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", name))
                    .getConstructor(Context.class).newInstance(context);
        } catch (ReflectiveOperationException ex) {
            throw new IllegalStateException(ex);
        }
    }

    public int getCurYear() {
        return today.getYear();
    }

    public int getCurMonth() {
        return today.getMonth();
    }

    public int getCurDay() {
        return today.getDay();
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        dateListener = listener;
    }

    public void setOnWeekPageSelectorListener(OnWeekPageSelectorListener listener) {
        weekListener = listener;
    }

    public void setOnYearChangeListener(OnYearChangeListener listener) {
        yearListener = listener;
    }

    /** Selects today. */
    public void scrollToCurrent() {
        select(new Calendar(java.util.Calendar.getInstance(), true), false);
    }

    /** Shows and selects a day, month 1–12. */
    public void scrollToCalendar(int year, int month, int day) {
        // Any date is accepted here; the library's CalendarView keeps dates within the minimum and
        // maximum year set for it and ignores one outside that range.
        select(new Calendar(new GregorianCalendar(year, month - 1, day), true), false);
    }

    /** Shows a year to pick a month in. */
    public void showYearSelectLayout(int year) {
        yearMode = true;
        showYear(year);
        update();
    }

    private void select(Calendar day, boolean isClick) {
        selected = monthView.selected = weekView.selected = day;
        yearMode = false;
        if (collapsed) showWeek(day);
        else showMonth(day.getYear(), day.getMonth());
        update();
        if (dateListener != null) dateListener.onDateSelected(day, isClick);
    }

    /** From CalendarLayout: the selected day's week row, or its month. */
    void collapse(boolean on) {
        collapsed = on;
        if (on) showWeek(selected);
        else showMonth(selected.getYear(), selected.getMonth());
        update();
    }

    private void showYear(int shown) {
        if (shown != year && yearListener != null) yearListener.onYearChange(shown);
        year = shown;
    }

    private void showMonth(int shownYear, int shownMonth) {
        java.util.Calendar first = new GregorianCalendar(shownYear, shownMonth - 1, 1);
        showYear(first.get(java.util.Calendar.YEAR));
        month = first.get(java.util.Calendar.MONTH) + 1;
        first.add(java.util.Calendar.DATE, 1 - first.get(java.util.Calendar.DAY_OF_WEEK));
        fill(monthView, first, 42);
    }

    private void showWeek(Calendar day) {
        weekStart = new GregorianCalendar(day.getYear(), day.getMonth() - 1, day.getDay());
        weekStart.add(java.util.Calendar.DATE, 1 - weekStart.get(java.util.Calendar.DAY_OF_WEEK));
        fill(weekView, weekStart, 7);
    }

    private void fill(BaseView view, java.util.Calendar from, int count) {
        java.util.Calendar date = (java.util.Calendar) from.clone();
        view.days.clear();
        for (int n = 0; n < count; n++, date.add(java.util.Calendar.DATE, 1)) {
            view.days.add(new Calendar(date, date.get(java.util.Calendar.MONTH) + 1 == month));
        }
        view.invalidate();
    }

    private void update() {
        monthView.setVisibility(yearMode || collapsed ? INVISIBLE : VISIBLE);
        weekView.setVisibility(!yearMode && collapsed ? VISIBLE : INVISIBLE);
        requestLayout();
        invalidate();
    }

    // Left shows the next page (month, week or year), right the previous one.
    private void page(int step) {
        if (yearMode) {
            showYear(year + step);
        } else if (collapsed) {
            weekStart.add(java.util.Calendar.DATE, 7 * step);
            fill(weekView, weekStart, 7);
            if (weekListener != null) weekListener.onWeekPageSelected(weekView.days.get(0));
        } else {
            showMonth(year, month + step);
        }
        invalidate();
    }

    private void tap(float x, float y) {
        if (y < headerHeight) return;
        if (yearMode) {
            yearMode = false;
            showMonth(year, (int) ((y - headerHeight) / (monthView.mItemHeight * 3 / 2)) * 3 + (int) (x * 3 / getWidth()) + 1);
            if (collapsed) showWeek(monthView.days.get(6));
            update();
        } else {
            List<Calendar> days = collapsed ? weekView.days : monthView.days;
            int n = (int) ((y - headerHeight) / monthView.mItemHeight) * 7 + (int) (x * 7 / getWidth());
            if (n < days.size()) select(days.get(n), true);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dx = ev.getX() - downX, dy = ev.getY() - downY;
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            if (Math.abs(dx) > slop && Math.abs(dx) > Math.abs(dy)) page(dx < 0 ? 1 : -1);
            else if (Math.abs(dx) <= slop && Math.abs(dy) <= slop) tap(downX, downY);
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec), p = monthView.mItemHeight;
        monthView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(6 * p, MeasureSpec.EXACTLY));
        weekView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(p, MeasureSpec.EXACTLY));
        setMeasuredDimension(width, headerHeight + (collapsed && !yearMode ? 1 : 6) * p);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        monthView.layout(0, headerHeight, r - l, headerHeight + monthView.getMeasuredHeight());
        weekView.layout(0, headerHeight, r - l, headerHeight + weekView.getMeasuredHeight());
    }

    // The weekday header, or the shown year over its twelve months.
    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth(), lift = paint.getTextSize() / 3, base = headerHeight / 2f + lift;
        if (yearMode) {
            canvas.drawText(year + "年", width / 2, base, paint);
            for (int n = 0; n < 12; n++) {
                canvas.drawText((n + 1) + "月", (n % 3 + .5f) * width / 3, headerHeight + (n / 3 + .5f) * monthView.mItemHeight * 3 / 2 + lift, paint);
            }
        } else {
            for (int n = 0; n < 7; n++) canvas.drawText(WEEK.substring(n, n + 1), (n + .5f) * width / 7, base, paint);
        }
    }
}

// A small stand-in for CalendarLayout of com.haibin.calendarview (CalendarView library), written for this app:
// holds the CalendarView (a direct child); an upward swipe collapses it to the selected day's week row,
// a downward one expands it.
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

public class CalendarLayout extends LinearLayout {
    private boolean expanded = true;
    private float downX, downY;

    public CalendarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Whether the whole month shows. */
    public boolean isExpand() {
        return expanded;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float dx = ev.getX() - downX, dy = ev.getY() - downY;
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_UP && Math.abs(dy) > Math.abs(dx)
                && Math.abs(dy) > ViewConfiguration.get(getContext()).getScaledTouchSlop() && expanded == dy < 0) {
            expanded = dy > 0;
            for (int n = 0; n < getChildCount(); n++) {
                if (getChildAt(n) instanceof CalendarView) ((CalendarView) getChildAt(n)).collapse(!expanded);
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}

package com.meldetro.countdown.ui.custom;

import android.content.Context;
import android.graphics.Canvas;

import com.haibin.calendarview.MonthView;
import com.haibin.calendarview.c;

public class ColorfulMonthView extends MonthView {

    private int circleRadius;

    public ColorfulMonthView(Context context) {
        super(context);
    }

    @Override
    protected void a() {
        // Integer division runs before the doubling, so the result is even. For example, a minimum
        // of 90 gives 90 / 4 = 22, then 44.
        circleRadius = Math.min(q, p) / 4 * 2;
    }

    @Override
    protected void a(Canvas canvas, c calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        // The first text line is lifted by p / 8. The second is drawn from y without that lift, p
        // / 7 below r.
        int paintY = y - p / 8;
        if (isSelected) {
            canvas.drawText(String.valueOf(calendar.c()), x + q / 2, paintY + r, k);
            canvas.drawText(calendar.f(), x + q / 2, y + r + p / 7, e);

        } else if (hasScheme) {
            canvas.drawText(String.valueOf(calendar.c()), x + q / 2, paintY + r, calendar.e() ? l :
                    calendar.d() ? j : c);
            canvas.drawText(calendar.f(), x + q / 2, y + r + p / 7, g);

        } else {
            canvas.drawText(String.valueOf(calendar.c()), x + q / 2, paintY + r,
                    calendar.e() ? l : calendar.d() ? b : c);
            canvas.drawText(calendar.f(), x + q / 2, y + r + p / 7, d_3);
        }
    }

    @Override
    protected void a(Canvas canvas, c calendar, int x, int y) {
        // Both circles share this centre and radius; only the paint differs.
        canvas.drawCircle(x + q / 2, y + p / 2, circleRadius, h);
    }

    @Override
    protected boolean a(Canvas canvas, c calendar, int x, int y, boolean hasSchem) {

        canvas.drawCircle(x + q / 2, y + p / 2, circleRadius, i);
        return true;
    }
}

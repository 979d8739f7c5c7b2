package com.meldetro.countdown.ui.custom;

import android.content.Context;
import android.graphics.Canvas;

import com.haibin.calendarview.WeekView;
import com.haibin.calendarview.c;

public class ColorfulWeekView extends WeekView {

    private int circleRadius;

    public ColorfulWeekView(Context context) {
        super(context);
    }

    @Override
    protected void a() {
        // Integer division runs first, so a minimum of 90 gives 90 / 5 = 18, then 36.
        circleRadius = Math.min(q, p) / 5 * 2;
    }

    @Override
    protected void a(Canvas canvas, c calendar, int x, boolean hasScheme, boolean isSelected) {
        // There is no y parameter, so the text offset is measured from the top.
        int paintY = -p / 8;
        if (isSelected) {
            canvas.drawText(String.valueOf(calendar.c()), x + q / 2, paintY + r, k);
            canvas.drawText(calendar.f(), x + q / 2, r + p / 10, e);

        } else if (hasScheme) {
            canvas.drawText(String.valueOf(calendar.c()), x + q / 2, paintY + r,
                    calendar.e() ? l : calendar.d() ? j : j);
            canvas.drawText(calendar.f(), x + q / 2, r + p / 10, g);

        } else {
            canvas.drawText(String.valueOf(calendar.c()), x + q / 2, paintY + r,
                    calendar.e() ? l : calendar.d() ? b : b);
            canvas.drawText(calendar.f(), x + q / 2, r + p / 10, d_3);
        }
    }

    @Override
    protected void a(Canvas canvas, c calendar, int x) {
        // The centre is fixed at p / 2, with the same radius as the scheme circle below.
        canvas.drawCircle(x + q / 2, p / 2, circleRadius, h);
    }

    @Override
    protected boolean a(Canvas canvas, c calendar, int x, boolean hasSchem) {
        canvas.drawCircle(x + q / 2, p / 2, circleRadius, i);
        return true;
    }
}

// A small stand-in for PatternLockView of com.andrognito.patternlockview, written for this app:
// a 3x3 grid of dots drawn across by touch.
package com.andrognito.patternlockview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.andrognito.patternlockview.listener.PatternLockViewListener;

import java.util.ArrayList;
import java.util.List;

public class PatternLockView extends View {

    /** A dot of the grid; the same dots in the same order give the same list string. */
    public static class Dot {
        final int row, column;

        Dot(int row, int column) {
            this.row = row;
            this.column = column;
        }

        @Override
        public String toString() {
            return "(Row = " + row + ", Col = " + column + ")";
        }
    }

    private static final Dot[] DOTS = new Dot[9];
    private final List<Dot> pattern = new ArrayList<>();
    private final List<PatternLockViewListener> listeners = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int viewMode;
    private boolean drawing;
    private float fingerX, fingerY;

    static {
        for (int n = 0; n < 9; n++) DOTS[n] = new Dot(n / 3, n % 3);
    }

    /**
     * The grid is fixed at 3x3 with fixed colors and sizes; the library's PatternLockView reads
     * its dot count and state colors from layout attributes, which this stub only passes on to
     * View.
     */
    public PatternLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void addPatternLockListener(PatternLockViewListener listener) {
        listeners.add(listener);
    }

    /** Clears the pattern. */
    public void clearPattern() {
        pattern.clear();
        viewMode = 0;
        invalidate();
        for (PatternLockViewListener l : listeners) l.onCleared();
    }

    /** 2 shows the drawn pattern as wrong until it is cleared. */
    public void setViewMode(int mode) {
        viewMode = mode;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pattern.clear();
                viewMode = 0;
                drawing = true;
                // falls through: the first point may hit a dot
            case MotionEvent.ACTION_MOVE:
                for (int h = 0; h < ev.getHistorySize(); h++) hit(ev.getHistoricalX(h), ev.getHistoricalY(h));
                hit(fingerX = ev.getX(), fingerY = ev.getY());
                break;
            case MotionEvent.ACTION_UP:
                drawing = false;
                if (!pattern.isEmpty()) {
                    for (PatternLockViewListener l : listeners) l.onComplete(new ArrayList<>(pattern));
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                drawing = false;
                clearPattern();
        }
        invalidate();
        return true;
    }

    // Adds the dot under (x, y), and a dot passed over on the way from the last one.
    private void hit(float x, float y) {
        float w = getWidth() / 3f, h = getHeight() / 3f;
        int column = (int) (x / w), row = (int) (y / h);
        if (x < 0 || y < 0 || column > 2 || row > 2
                || Math.hypot(x - (column + .5f) * w, y - (row + .5f) * h) > Math.min(w, h) / 3) return;
        Dot dot = DOTS[row * 3 + column];
        if (pattern.contains(dot)) return;
        if (!pattern.isEmpty()) {
            Dot last = pattern.get(pattern.size() - 1);
            if ((last.row + row) % 2 == 0 && (last.column + column) % 2 == 0) {
                Dot middle = DOTS[(last.row + row) / 2 * 3 + (last.column + column) / 2];
                if (!pattern.contains(middle)) pattern.add(middle);
            }
        }
        pattern.add(dot);
        for (PatternLockViewListener l : listeners) {
            if (pattern.size() == 1) l.onStarted();
            l.onProgress(new ArrayList<>(pattern));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() / 3f, h = getHeight() / 3f, radius = Math.min(w, h) / 10;
        int drawn = viewMode == 2 ? 0xFFE53935 : 0xFF3F51B5;
        paint.setColor(drawn);
        for (int n = 1; n <= pattern.size(); n++) {
            Dot from = pattern.get(n - 1);
            float x = (from.column + .5f) * w, y = (from.row + .5f) * h;
            if (n < pattern.size()) {
                canvas.drawLine(x, y, (pattern.get(n).column + .5f) * w, (pattern.get(n).row + .5f) * h, paint);
            } else if (drawing) {
                canvas.drawLine(x, y, fingerX, fingerY, paint);
            }
        }
        for (Dot dot : DOTS) {
            boolean on = pattern.contains(dot);
            paint.setColor(on ? drawn : 0xFF9E9E9E);
            canvas.drawCircle((dot.column + .5f) * w, (dot.row + .5f) * h, on ? radius * 1.5f : radius, paint);
        }
    }
}

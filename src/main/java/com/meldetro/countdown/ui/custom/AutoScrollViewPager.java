/*
 * Hosts one lazily built ViewPager inside a RelativeLayout and, while auto-scroll is on, moves it
 * one page forward every five seconds, wrapping from the last page to the first. A java.util.Timer
 * fires ScrollTask on its own thread, and ScrollTask posts scrollRunnable to the Handler so the
 * page change runs on that Handler's looper thread. setAdapter must be called before anything
 * shows, because it puts the pager into the layout and wires the adapter's data callback. The
 * pager only receives the adapter when that callback fires. Touch, attach and detach events stop
 * and restart the timer, and the timer field holds at most one Timer.
 */
package com.meldetro.countdown.ui.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.reflect.KProperty;

import com.meldetro.countdown.R;
import com.meldetro.countdown.ui.base.BasePagerAdapter;

import java.util.Timer;
import java.util.TimerTask;

public final class AutoScrollViewPager extends RelativeLayout {
    static final /* synthetic */ KProperty[] delegates = {
            Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(AutoScrollViewPager.class), "viewPager", "getViewPager()Landroid/support/v4/view/ViewPager;"))
    };
    /**
     * Holds the adapter's item count, set from getItemCount at setup and again from each data
     * update.
     */
    private int adapterPosition;
    /**
     * Set to true in the constructor, then overwritten by the styled attribute, whose default is
     * also true; it is read at setAdapter, at attach and when the touch listener is installed.
     */
    private boolean autoScroll;
    private int currentPage;

    private boolean indicatorAutoHide;
    private boolean indicatorCentered;
    private float indicatorGap;
    private float indicatorMarginBottom;
    private float indicatorMarginLeft;
    private float indicatorMarginRight;
    private float indicatorMarginTop;
    private float indicatorSize;
    private boolean indicatorShown;
    private boolean loopEnabled;
    private boolean showIndicator;
    /**
     * Null whenever no schedule is running; stopAutoScroll cancels and clears it, since a
     * cancelled Timer cannot take new tasks.
     */
    private Timer timer;

    private final String tag = "AutoScrollViewPager";
    /**
     * Built with the no-argument Handler constructor, so it is tied to the looper of the thread
     * that constructs the view.
     */
    private final ScrollHandler handler = new ScrollHandler();
    // The inner pager is created lazily on first access.
    private final Lazy viewPagerHolder = LazyKt.lazy(new ViewPagerFactory());
    private final Runnable scrollRunnable = new Runnable() {
        public final void run() {
            // The pager's own current item is read on each tick, so after a manual swipe the next
            // step goes one past wherever the user stopped.
            currentPage = getViewPager().getCurrentItem();
            // Until the data callback has set the adapter, each tick does nothing.
            if (getViewPager().getAdapter() == null) {
                return;
            }
            // With 3 pages, item 2 wraps to 0 and item 1 goes to 2.
            if (currentPage == getViewPager().getAdapter().getCount() - 1) {
                currentPage = 0;
            } else {
                currentPage = currentPage + 1;
            }
            getViewPager().setCurrentItem(currentPage);
        }
    };

    public static final class PageChangeListener implements ViewPager.OnPageChangeListener {
        PageChangeListener() {
        }

        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        public void onPageScrollStateChanged(int state) {
        }

        public void onPageSelected(int position) {
        }
    }

    private final class ViewPagerFactory extends Lambda implements Function0 {
        ViewPagerFactory() {
            super(0);
        }

        @Override
        public Object invoke() {
            return createViewPager();
        }

        public final ViewPager createViewPager() {
            return new ViewPager(getContext());
        }
    }

    /**
     * Runs on the Timer's background thread, so it only posts the page change instead of touching
     * the view itself.
     */
    private final class ScrollTask extends TimerTask {
        public void run() {
            handler.post(scrollRunnable);
        }
    }

    private static final class ScrollHandler extends Handler {
        public void handleMessage(Message msg) {
            Intrinsics.checkParameterIsNotNull(msg, "msg");
            super.handleMessage(msg);
        }
    }

    /**
     * The pager comes from the lazy holder, which builds it on the first call and returns that
     * same instance on every later call.
     */
    public final ViewPager getViewPager() {
        Lazy holder = viewPagerHolder;
        KProperty property = delegates[0];
        return (ViewPager) holder.getValue();
    }

    private final void startAutoScroll() {
        // Stopping first cancels any running timer, so repeated calls never leave two schedules
        // posting pages.
        stopAutoScroll();
        if (this.timer == null) {
            this.timer = new Timer();
        }
        if (this.timer != null) {
            Timer timer = this.timer;
            if (timer != null) {
                // First tick after 5000 ms, then one every 5000 ms.
                timer.schedule(new ScrollTask(), 5000, 5000);
            }
        }
    }

    private final void stopAutoScroll() {
        if (this.timer != null) {
            Timer timer = this.timer;
            if (timer != null) {
                timer.cancel();
            }
            this.timer = (Timer) null;
        }
    }

    // A detached banner (screen closed or scrolled off) stops its timer, and starts it again when
    // it is attached.
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (this.autoScroll) {
            startAutoScroll();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAutoScroll();
        super.onDetachedFromWindow();
    }

    private final void restartAutoScroll() {
        startAutoScroll();
    }

    private final void setupPager(BasePagerAdapter basePagerAdapter) {
        // Clearing children first lets setup run again, because the lazy pager is the same
        // instance each time and could not be added while still attached.
        removeAllViews();
        addView((View) getViewPager());
        adapterPosition = basePagerAdapter.getItemCount();
        // The pager gets the adapter only here, and then jumps without animation to itemCount *
        // 10, for example item 40 for 4 items.
        basePagerAdapter.setDataUpdateListener(new BasePagerAdapter.OnDataUpdateListener() {
            public void onDataUpdated(int itemCount) {
                adapterPosition = itemCount;
                getViewPager().setAdapter(basePagerAdapter);
                getViewPager().setCurrentItem(itemCount * 10, false);
            }
        });
        getViewPager().addOnPageChangeListener(new PageChangeListener());
        if (this.autoScroll) {
            getViewPager().setOnTouchListener(new OnTouchListener() {
                public final boolean onTouch(View view, MotionEvent event) {
                    Intrinsics.checkExpressionValueIsNotNull(event, "event");
                    // The codes follow MotionEvent. A move (2) stops the timer, while up (1) or
                    // cancel (3) starts a fresh five-second wait; down does nothing. Returning
                    // false leaves the gesture to the pager, so swiping still works.
                    switch (event.getAction()) {
                        case 1:
                        case 3:
                            restartAutoScroll();
                            return false;
                        case 2:
                            stopAutoScroll();
                            return false;
                        default:
                            return false;
                    }
                }
            });
        }
    }

    public final void setAdapter(BasePagerAdapter basePagerAdapter) {
        Intrinsics.checkParameterIsNotNull(basePagerAdapter, "pagerAdapter");
        setupPager(basePagerAdapter);
        // The timer can start before the adapter arrives; scrollRunnable skips ticks until it
        // does.
        if (this.autoScroll) {
            startAutoScroll();
        }
    }

    public AutoScrollViewPager(Context context) {
        this(context, null);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.autoScroll = true;
        // Each value falls back to the given default when the attribute is absent, and the array
        // is recycled once all reads are done.
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attrs, R.styleable.AutoScrollViewPager);
        Intrinsics.checkExpressionValueIsNotNull(obtainStyledAttributes, "context.obtainStyledAttr…able.AutoScrollViewPager)");
        this.loopEnabled = obtainStyledAttributes.getBoolean(3, false);
        this.indicatorShown = obtainStyledAttributes.getBoolean(4, false);
        this.indicatorCentered = obtainStyledAttributes.getBoolean(5, false);
        this.showIndicator = obtainStyledAttributes.getBoolean(2, false);
        this.indicatorAutoHide = obtainStyledAttributes.getBoolean(1, false);
        this.indicatorSize = obtainStyledAttributes.getDimension(10, 6.0f);
        this.indicatorGap = obtainStyledAttributes.getDimension(12, 6.0f);
        this.indicatorMarginLeft = obtainStyledAttributes.getDimension(7, 0.0f);
        this.indicatorMarginTop = obtainStyledAttributes.getDimension(8, 0.0f);
        this.indicatorMarginRight = obtainStyledAttributes.getDimension(9, 0.0f);
        this.indicatorMarginBottom = obtainStyledAttributes.getDimension(6, 0.0f);
        this.autoScroll = obtainStyledAttributes.getBoolean(0, true);
        obtainStyledAttributes.recycle();
    }
}

/*
 * Hosts four pages in a pager and keeps a bottom navigation bar in step with it. initData wires
 * both directions: tapping a menu item moves the pager to a fixed page index, and each page change
 * unchecks the tracked item, then checks and tracks the item at the new index. The pages are four
 * fragments handed to MainPagerAdapter, and all of them are kept alive offscreen. onKeyDown sends
 * the back key to handleBackPress, which closes the screen only on a second press within two
 * seconds.
 */
package com.meldetro.countdown.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.meldetro.countdown.AppUtils;
import com.meldetro.countdown.R;
import com.meldetro.countdown.ui.adapter.MainPagerAdapter;
import com.meldetro.countdown.ui.base.BaseActivity;
import com.meldetro.countdown.ui.setting.DashboardFragment;
import com.meldetro.countdown.ui.setting.DayCountFragment;
import com.meldetro.countdown.ui.setting.HomeFragment;
import com.meldetro.countdown.ui.setting.SettingFragment;
import com.meldetro.countdown.ui.custom.NoScollViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class MainActivity extends BaseActivity {

    private HashMap viewCache;
    /**
     * Menu item tracked as checked; it stays null until the first tap or page change, and
     * onPageSelected handles that case by unchecking item 0 instead.
     */
    private MenuItem selectedMenuItem;
    /**
     * Time in ms of the last back press that showed the exit toast; it starts at 0, so the first
     * press always shows the toast.
     */
    private long lastBackPressTime;

    /**
     * Static accessors through which the listeners in initData read and write the tracked item.
     */
    public static final MenuItem getSelectedMenuItem(MainActivity activity) {
        return activity.selectedMenuItem;
    }

    public static final void setSelectedMenuItem(MainActivity activity, MenuItem item) {
        activity.selectedMenuItem = item;
    }

    public final static MainLauncher launcher = new MainLauncher(null);

    @Override
    public int getLayoutId() {
        return R.layout.content_main;
    }

    public MainActivity() {
        super();
    }

    @Override
    public View findView(int n) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }

        View view = (View) this.viewCache.get(n);
        if (view == null) {
            view = this.findViewById(n);
            viewCache.put(n, view);
        }

        return view;
    }

    @Override
    public void initViews() {
    }

    @Override
    public void initData() {
        BottomNavigationView navMenu = (BottomNavigationView) this.findView(R.id.bottomNavigationView);
        // A tap only records the item and moves the pager; the check mark is set afterwards by
        // onPageSelected.
        navMenu.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public final boolean onNavigationItemSelected(MenuItem it) {
                Intrinsics.checkParameterIsNotNull(it, "it");
                MainActivity.setSelectedMenuItem(MainActivity.this, it);
                // Menu ids map to page indexes: home 0, dashboard 1, day count 2, setting 3. These
                // match the order in which the fragments are added below, so a new tab needs both
                // a case here and a fragment at the same index.
                switch (it.getItemId()) {
                    case R.id.navigation_day_count:
                        NoScollViewPager viewPager1 = (NoScollViewPager) findView(R.id.viewpager);
                        Intrinsics.checkExpressionValueIsNotNull(viewPager1, "viewpager");
                        viewPager1.setCurrentItem(2);
                        break;
                    case R.id.navigation_home:
                        NoScollViewPager viewPager4 = (NoScollViewPager) findView(R.id.viewpager);
                        Intrinsics.checkExpressionValueIsNotNull(viewPager4, "viewpager");
                        viewPager4.setCurrentItem(0);
                        break;
                    case R.id.navigation_dashboard:
                        NoScollViewPager viewPager2 = (NoScollViewPager) findView(R.id.viewpager);
                        Intrinsics.checkExpressionValueIsNotNull(viewPager2, "viewpager");
                        viewPager2.setCurrentItem(1);
                        break;
                    case R.id.navigation_setting:
                        NoScollViewPager viewPager3 = (NoScollViewPager) findView(R.id.viewpager);
                        Intrinsics.checkExpressionValueIsNotNull(viewPager3, "viewpager");
                        viewPager3.setCurrentItem(3);
                }

                // Returning false tells BottomNavigationView not to select the item itself, which
                // leaves checking to onPageSelected for taps and page changes alike.
                return false;
            }
        });
        NoScollViewPager viewPager = (NoScollViewPager) this.findView(R.id.viewpager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                MenuItem item;
                // Before any tap or page change nothing is tracked, so item 0 is taken to be the
                // checked item.
                if (MainActivity.getSelectedMenuItem(MainActivity.this) != null) {
                    item = MainActivity.getSelectedMenuItem(MainActivity.this);
                    if (item != null) {
                        item.setChecked(false);
                    }
                } else {
                    BottomNavigationView navigationView = (BottomNavigationView) findView(R.id.bottomNavigationView);
                    Intrinsics.checkExpressionValueIsNotNull(navigationView, "bottomNavigationView");
                    item = navigationView.getMenu().getItem(0);
                    Intrinsics.checkExpressionValueIsNotNull(item, "bottomNavigationView.menu.getItem(0)");
                    item.setChecked(false);
                }

                MainActivity activity = MainActivity.this;
                // Relies on menu order matching page order; for example, position 2 checks the
                // third menu item.
                item = ((BottomNavigationView) findView(R.id.bottomNavigationView)).getMenu().getItem(position);
                MainActivity.setSelectedMenuItem(activity, item);
                MenuItem selected = MainActivity.getSelectedMenuItem(MainActivity.this);
                if (selected != null) {
                    selected.setChecked(true);
                }
            }
        });
        // The order of these adds sets each page's index used by the switch above.
        List fragments = new ArrayList();
        fragments.add(new HomeFragment());
        fragments.add(new DashboardFragment());
        fragments.add(new DayCountFragment());
        fragments.add(new SettingFragment());
        viewPager = (NoScollViewPager) this.findView(R.id.viewpager);
        Intrinsics.checkExpressionValueIsNotNull(viewPager, "viewpager");
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        Intrinsics.checkExpressionValueIsNotNull(fragmentManager, "supportFragmentManager");
        viewPager.setAdapter(new MainPagerAdapter(fragmentManager, fragments));
        viewPager = (NoScollViewPager) this.findView(R.id.viewpager);
        Intrinsics.checkExpressionValueIsNotNull(viewPager, "viewpager");
        // A limit equal to the page count (4) keeps every fragment alive while the user switches
        // pages, so none is torn down and rebuilt.
        viewPager.setOffscreenPageLimit(fragments.size());
    }

    public final void handleBackPress() {
        // Example: a press at t=10,000 ms shows the toast and stores 10,000; a press at 11,500
        // gives 1,500, which is not over 2,000, so the activity finishes. A press at 12,500
        // instead would show the toast again.
        if (System.currentTimeMillis() - lastBackPressTime > 2000L) {
            AppUtils.showToast(this, "再按一次退出程序");
            lastBackPressTime = System.currentTimeMillis();
        } else {
            this.finish();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Intrinsics.checkParameterIsNotNull(event, "event");
        // 4 is the back key
        if (keyCode == 4 && event.getRepeatCount() == 0) {
            this.handleBackPress();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    public static final class MainLauncher {

        public final void launch(Context mContext) {
            Intrinsics.checkParameterIsNotNull(mContext, "mContext");
            mContext.startActivity(new Intent(mContext, MainActivity.class));
        }

        private MainLauncher() {
            super();
        }

        public MainLauncher(DefaultConstructorMarker marker) {
            this();
        }
    }
}

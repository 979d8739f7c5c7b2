/*
 * Supplies the main screen's pages to a ViewPager from a fragment list given at construction.
 * FragmentPagerAdapter calls getItem for a position only when it holds no fragment for that
 * position yet, and getCount is the list size.
 */
package com.meldetro.countdown.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class MainPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;

    @Override
    public int getCount() {
        return this.fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        // Positions 0 to 3 map to the same list index; any other position returns null, even if
        // the list is longer.
        switch(position) {
            case 0:
                fragment = this.fragments.get(0);
                break;
            case 1:
                fragment = this.fragments.get(1);
                break;
            case 2:
                fragment = this.fragments.get(2);
                break;
            case 3:
                fragment = this.fragments.get(3);
                break;
            default:
                fragment = null;
        }

        return fragment;
    }

    public MainPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        Intrinsics.checkParameterIsNotNull(fm, "fm");
        // A null list is rejected here, before getCount could read it.
        Intrinsics.checkParameterIsNotNull(fragments, "fragmengList");
        this.fragments = fragments;
    }
}

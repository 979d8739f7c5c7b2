/*
 * Pager adapter base holding a list of items that setItems replaces as a whole, refreshing the
 * pager and reporting the new count to an optional listener. getItems returns the live list, so
 * changes made through it skip both steps.
 */
package com.meldetro.countdown.ui.base;

import android.support.v4.view.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BasePagerAdapter extends PagerAdapter {
    private List<Object> items = new ArrayList<>();
    private BasePagerAdapter.OnDataUpdateListener dataListener;


    public abstract int getItemCount();

    public final void setDataUpdateListener(BasePagerAdapter.OnDataUpdateListener onDataUpdateListener) {
        dataListener = onDataUpdateListener;
    }

    /**
     * An empty list clears the pager and reports 0. A null list fails in addAll after items has
     * already been cleared.
     */
    public final void setItems(List<? extends Object> infos) {
        items.clear();
        items.addAll(infos);
        notifyDataSetChanged();
        // Tell the listener how many items are now shown
        BasePagerAdapter.OnDataUpdateListener listener = dataListener;
        if (listener != null) {
            listener.onDataUpdated(items.size());
        }

    }

    public final List<Object> getItems() {
        return items;
    }


    public interface OnDataUpdateListener {

        void onDataUpdated(int count);
    }

}

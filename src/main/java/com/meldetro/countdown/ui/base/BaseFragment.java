/*
 * Base for fragments that inflate a layout chosen by the subclass and look up child views through
 * a cache keyed by id. onCreateView inflates getLayoutId, onViewCreated then calls initViews, and
 * onDestroyView empties the cache, so lookups made after a new view is built search the new tree.
 * findView returns null while the fragment has no view, but requireView throws.
 */
package com.meldetro.countdown.ui.base;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;

public abstract class BaseFragment extends Fragment {
    private boolean viewCreated;
    private HashMap viewCache;


    @LayoutRes
    public abstract int getLayoutId();

    public View findView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }

        View view = (View) viewCache.get(id);
        if (view == null) {
            View rootView = getView();
            // With no view yet, or after it is destroyed, nothing is cached, so a later call
            // searches again.
            if (rootView == null) {
                return null;
            } else {
                view = rootView.findViewById(id);
                viewCache.put(id, view);
                return view;
            }
        } else {
            return view;
        }
    }

    abstract public void initViews();

    /**
     * The fragment's view; throws while there is none (before onCreateView or after onDestroyView).
     */
    public final View requireView() {
        View view = getView();
        if (view == null) {
            throw new IllegalStateException("Fragment " + this + " has no view");
        }
        return view;
    }

    public void clearViewCache() {
        if (viewCache != null)
            viewCache.clear();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState
    ) {
        // The null root means the layout is not attached here; the fragment manager adds the
        // returned view to its container.
        return inflater.inflate(getLayoutId(), null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after super so that views from the destroyed tree are never returned once a new
        // view is created.
        clearViewCache();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
        initViews();
    }
}

/*
 * Base for screens that inflate a layout chosen by the subclass and then run two setup hooks in a
 * fixed order. onCreate sets the content view from getLayoutId before initViews, so lookups made
 * in initViews find the inflated views, and initData runs after them. findView caches each id's
 * lookup in a map, and setupToolbar installs a toolbar as the action bar with an up arrow that
 * goes back.
 */
package com.meldetro.countdown.ui.base;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import java.util.HashMap;

public abstract class BaseActivity extends AppCompatActivity {
    private HashMap viewCache;


    abstract public int getLayoutId();

    abstract public void initViews();

    abstract public void initData();

    public View findView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }

        View view = (View) viewCache.get(id);
        // A missing id stores null, which get treats as absent, so that id is searched again on
        // every call.
        if (view == null) {
            view = this.findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(this.getLayoutId());
        initViews();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public final void setupToolbar(Toolbar toolbar, String title) {
        toolbar.setTitle(title);
        this.setSupportActionBar(toolbar);
        ActionBar supportActionBar = this.getSupportActionBar();
        // With no action bar the up arrow is not enabled, but the title and the click listener are
        // still set.
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                onBackPressed();
            }
        });
    }

}

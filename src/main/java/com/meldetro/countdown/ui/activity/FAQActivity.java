/*
 * Displays a screen built wholly from its layout, with a toolbar titled in initData; no data is
 * loaded or changed. The static launcher starts it from any Context with an explicit intent.
 */
package com.meldetro.countdown.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.meldetro.countdown.R;
import com.meldetro.countdown.ui.base.BaseActivity;

import java.util.HashMap;

public final class FAQActivity extends BaseActivity {

    private HashMap viewCache;
    public final static FAQActivity.FaqLauncher launcher;

    @Override
    public int getLayoutId() {
        return R.layout.activity_faq;
    }

    public FAQActivity() {
        super();
    }

    @Override
    public View findView(int n) {
        // The first lookup allocates the map; later lookups reuse it.
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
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
        Toolbar toolbar = (Toolbar) this.findView(R.id.toolbar);
        Intrinsics.checkExpressionValueIsNotNull(toolbar, "toolbar");
        // The title is a fixed string rather than a resource, so it does not change with the
        // device language.
        this.setupToolbar(toolbar, "常见问题");
    }

    static {
        launcher = new FAQActivity.FaqLauncher(null);
    }

    public static final class FaqLauncher {

        /**
         * Checks that the Context is non-null, then starts this screen with an explicit intent
         * that carries no extras.
         */
        public final void launch(Context mContext) {
            Intrinsics.checkParameterIsNotNull(mContext, "mContext");
            mContext.startActivity(new Intent(mContext, FAQActivity.class));
        }

        private FaqLauncher() {
            super();
        }

        public FaqLauncher(DefaultConstructorMarker marker) {
            this();
        }
    }
}

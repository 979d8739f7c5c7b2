/*
 * Shows a fixed information screen. BaseActivity inflates the layout named by getLayoutId, and
 * initData then titles the toolbar and sets the version label to a fixed text. Other screens open
 * it through the static launcher, which starts it with an explicit intent from any Context they
 * pass.
 */
package com.meldetro.countdown.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.meldetro.countdown.R;
import com.meldetro.countdown.ui.base.BaseActivity;

import java.util.HashMap;

public final class AboutUsActivity extends BaseActivity {

    /**
     * Map from view id to the View found for it, created on first use, so repeated lookups skip
     * findViewById.
     */
    private HashMap viewCache;
    public final static AboutUsLauncher launcher;

    @Override
    public int getLayoutId() {
        return R.layout.activity_about_us;
    }

    public AboutUsActivity() {
        super();
    }

    @Override
    public View findView(int n) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        // A null result is stored as well, so a missing id is searched for again on the next call
        // rather than remembered as absent.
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
        // Fails at once if the layout has no toolbar, instead of failing later inside
        // setupToolbar.
        Intrinsics.checkExpressionValueIsNotNull(toolbar, "toolbar");
        this.setupToolbar(toolbar, "关于我们");
        TextView textView = (TextView) this.findView(R.id.tv_version);
        Intrinsics.checkExpressionValueIsNotNull(textView, "tv_version");
        textView.setText("V1.0.4");
    }

    static {
        // One shared launcher, built when the class loads; the constructor argument is ignored.
        launcher = new AboutUsActivity.AboutUsLauncher(null);
    }

    public final static class AboutUsLauncher {

        public final void launch(Context mContext) {
            Intrinsics.checkParameterIsNotNull(mContext, "mContext");
            mContext.startActivity(new Intent(mContext, AboutUsActivity.class));
        }

        private AboutUsLauncher() {
            super();
        }

        public AboutUsLauncher(DefaultConstructorMarker marker) {
            this();
        }
    }
}

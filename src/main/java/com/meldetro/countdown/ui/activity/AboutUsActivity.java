package com.meldetro.countdown.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import app.jvm.internal.g;
import app.jvm.internal.i;

import com.meldetro.countdown.R;
import com.meldetro.countdown.ui.base.BaseActivity;

import java.util.HashMap;

public final class AboutUsActivity extends BaseActivity {

    private HashMap viewCache2;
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
        if (this.viewCache2 == null) {
            this.viewCache2 = new HashMap();
        }

        View view = (View) this.viewCache2.get(n);
        if (view == null) {
            view = this.findViewById(n);
            viewCache2.put(n, view);
        }

        return view;
    }

    @Override
    public void initViews() {
    }

    @Override
    public void initData() {
        Toolbar toolbar = (Toolbar) this.findView(R.id.toolbar);
        i.a(toolbar, "toolbar");
        this.setupToolbar(toolbar, "关于我们");
        TextView textView = (TextView) this.findView(R.id.tv_version);
        i.a(textView, "tv_version");
        textView.setText((CharSequence) "V1.0.4");
    }

    static {
        launcher = new AboutUsActivity.AboutUsLauncher(null);
    }

    public final static class AboutUsLauncher {

        public final void launch(Context mContext) {
            i.b(mContext, "mContext");
            mContext.startActivity(new Intent(mContext, AboutUsActivity.class));
        }

        private AboutUsLauncher() {
            super();
        }

        public AboutUsLauncher(g marker) {
            this();
        }
    }
}

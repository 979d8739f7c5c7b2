/*
 * A dialog that shows the upgrade details held by the Bugly Beta library and lets the user dismiss
 * it or start the download. onCreate fills the title, a version label and the feature notes from
 * Beta.getUpgradeInfo(), then wires both buttons. The download button starts Beta's download,
 * shows a toast through the stored host context and closes the dialog.
 */
package com.meldetro.countdown.ui.custom;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

import com.meldetro.countdown.AppUtils;
import com.meldetro.countdown.R;
import com.tencent.bugly.beta.Beta;

public final class UpgradeDialog extends Dialog {
    private Context context;

    protected void onStart() {
        super.onStart();
        // A transparent window background leaves only the layout's own drawing visible.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    public final Context getHostContext() {
        return context;
    }

    public UpgradeDialog(Context mContext) {
        super(mContext);
        this.context = mContext;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_bugly_upgrade);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        // Throws if the layout lacks this view, so tv_title, tv_info and tv_content must all exist
        // in dialog_bugly_upgrade.
        Intrinsics.checkExpressionValueIsNotNull(tv_title, "tv_title");
        tv_title.setText(Beta.getUpgradeInfo().title);
        TextView tv_info = (TextView) findViewById(R.id.tv_info);
        Intrinsics.checkExpressionValueIsNotNull(tv_info, "tv_info");
        // The version name gets a V prefix after the label, so a version name of 1.2 shows as
        // V1.2.
        tv_info.setText("最新版本：V" + Beta.getUpgradeInfo().versionName);
        TextView tv_content = (TextView) findViewById(R.id.tv_content);
        Intrinsics.checkExpressionValueIsNotNull(tv_content, "tv_content");
        tv_content.setText(Beta.getUpgradeInfo().newFeature);
        ((Button) findViewById(R.id.btn_cancel)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                dismiss();
            }
        });
        ((Button) findViewById(R.id.btn_download)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                Beta.startDownload();
                AppUtils.showToast(getHostContext(), "正在后台更新...");
                dismiss();
            }
        });
    }
}

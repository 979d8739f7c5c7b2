/*
 * Shares a file, or the app's own installed APK, with other apps through the system chooser.
 * shareApk looks up the APK path and hands it to shareFile. shareFile exposes the file as a
 * content URI from the app's FileProvider and sends it with a SEND intent.
 */
package com.meldetro.countdown.startup;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Parcelable;
import android.support.v4.content.FileProvider;

import kotlin.jvm.internal.Intrinsics;

import com.meldetro.countdown.AppUtils;

import java.io.File;

public final class AppShare {
    public static final AppShare instance = new AppShare();

    public final void shareApk(Context mContext) {
        String apkPath = null;
        Intrinsics.checkParameterIsNotNull(mContext, "mContext");

        try {
            PackageManager pm = mContext.getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(mContext.getPackageName(), 0);
            // If the lookup fails, apkPath stays null and shareFile shows an error toast instead
            // of sharing.
            apkPath = appInfo.sourceDir;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        this.shareFile(apkPath, mContext);
    }

    public final void shareFile(String filePath, Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");

        if (filePath == null) {
            AppUtils.showToast(context, "文件路径无效");
        } else {
            // The authority is the package name plus ".fileProvider" and must match a provider
            // declared for the app, and the file must lie under a path that provider exposes;
            // otherwise getUriForFile throws.
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", new File(filePath));
            Intent share = new Intent("android.intent.action.SEND");
            share.putExtra("android.intent.extra.STREAM", (Parcelable) uri);
            share.setType("*/*");
            share.setFlags(268435456);
            context.startActivity(Intent.createChooser(share, "发送"));
        }
    }

    private AppShare() {
    }
}

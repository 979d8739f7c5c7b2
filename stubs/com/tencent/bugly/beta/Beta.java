// A plain stand-in for the Bugly upgrade service (com.tencent.bugly.beta.Beta), written for this
// app. In place of the server, the latest release is read from the properties file (UTF-8, keys
// title, versionName, newFeature) that the system property countdown.upgrade.file names; no
// property or no file means no release. A release whose versionName differs from the installed
// app's is an upgrade. Listeners are called on the caller's thread.
package com.tencent.bugly.beta;

import android.content.Context;

import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.upgrade.UpgradeListener;
import com.tencent.bugly.beta.upgrade.UpgradeStateListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public class Beta {
    public static UpgradeListener upgradeListener;
    public static UpgradeStateListener upgradeStateListener;
    private static UpgradeInfo upgradeInfo;

    public static UpgradeInfo getUpgradeInfo() {
        return upgradeInfo;
    }

    /** A check asked for by the user. */
    public static void checkUpgrade() {
        checkUpgrade(true, false);
    }

    public static void checkUpgrade(boolean isManual, boolean isSilence) {
        UpgradeStateListener state = upgradeStateListener;
        if (state != null) {
            state.onUpgrading(isManual);
        }
        upgradeInfo = null;
        String path = System.getProperty("countdown.upgrade.file");
        if (path == null || !new File(path).exists()) {
            if (state != null) {
                state.onUpgradeNoVersion(isManual);
            }
            return;
        }
        UpgradeInfo release;
        String installed;
        try (Reader reader = new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8)) {
            Properties properties = new Properties();
            properties.load(reader);
            release = new UpgradeInfo(properties.getProperty("title"), properties.getProperty("versionName"),
                    properties.getProperty("newFeature"));
            Context context = Bugly.applicationContext;
            installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            release = null;
            installed = null;
        }
        if (release == null || release.versionName == null) {
            if (state != null) {
                state.onUpgradeFailed(isManual);
            }
        } else if (release.versionName.equals(installed)) {
            if (state != null) {
                state.onUpgradeNoVersion(isManual);
            }
        } else {
            upgradeInfo = release;
            if (upgradeListener != null) {
                upgradeListener.onUpgrade(0, release, isManual, isSilence);
            }
            if (state != null) {
                state.onUpgradeSuccess(isManual);
            }
        }
    }

    /** Nothing is fetched: the release is reported downloaded at once. */
    public static void startDownload() {
        UpgradeStateListener state = upgradeStateListener;
        if (state == null) {
            return;
        }
        if (upgradeInfo != null) {
            state.onDownloadCompleted(true);
        } else {
            state.onUpgradeFailed(true);
        }
    }
}

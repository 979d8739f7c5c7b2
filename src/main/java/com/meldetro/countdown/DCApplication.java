/*
 * Application subclass that sets up process-wide services once at startup, in a fixed order. It
 * publishes itself in the static instance and initializes LitePal. It registers Bugly upgrade
 * callbacks and initializes Bugly, then seeds an app config row. Finally it adds a log adapter
 * gated by the debug flag, inserts default categories and starts automatic backup.
 */
package com.meldetro.countdown;

import android.app.Application;

import kotlin.jvm.internal.DefaultConstructorMarker;

import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;
import com.meldetro.countdown.db.DateDao;
import com.meldetro.countdown.db.bean.AppConfigBean;
import com.meldetro.countdown.logging.TagPrefixLogger;
import com.meldetro.countdown.startup.BackupManager;
import com.meldetro.countdown.ui.activity.UpgradeActivity;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.UpgradeInfo;
import com.tencent.bugly.beta.upgrade.UpgradeStateListener;

import org.litepal.LitePal;

import java.util.List;

public final class DCApplication extends Application {

    public static DCApplication instance;

    public static final Companion Companion = new Companion(null);

    @Override
    public void onCreate() {
        super.onCreate();
        AppUtils.logError(getPackageName());
        instance = this;
        // LitePal is initialized before any of the database work that follows in this method.
        LitePal.initialize(this);

        initBugly();

        initConfig();

        // logger output format
        PrettyFormatStrategy config = PrettyFormatStrategy.newBuilder()
                .showThreadInfo(false)
                .logStrategy(new TagPrefixLogger())
                .methodCount(1)
                .build();



        // DebugTree prints with the pretty strategy built above (no thread info, one method line,
        // TagPrefixLogger output), but its isLoggable lets messages through only while DebugFlag
        // reports debug.
        Logger.addLogAdapter(new DebugTree(
                config,
                config));

        // init some data
        DateDao.instance.insertDefaultCategory();

        BackupManager.instance.startAutoBackup();
    }

    private void initConfig() {
        // A config row with version 1.0.4 is written only when the lookup returns null or an empty
        // list, so later launches keep the stored row.
        List<AppConfigBean> configList = DateDao.instance.getAppConfigs();
        if(!AppUtils.isNotEmpty(configList)) {
            AppConfigBean configBean = new AppConfigBean();
            configBean.setAppVersion("1.0.4");
            configBean.save();
        }
    }

    /**
     * Both listeners are assigned before Bugly.init, which also receives the debug flag as its
     * debug mode.
     */
    private void initBugly() {
        // The upgrade screen opens only when both the strategy passed in and Beta's cached upgrade
        // info are non-null; otherwise the result is dropped.
        Beta.upgradeListener = (int ret, UpgradeInfo strategy, boolean isManual, boolean isSilence) -> {
            if(strategy == null || null == Beta.getUpgradeInfo()) {
                return;
            }
            UpgradeActivity.launcher.launch(DCApplication.this);
        };
        // Progress toasts appear only for checks the user started (isManual), except download
        // completion, which is shown for automatic checks too.
        Beta.upgradeStateListener = new UpgradeStateListener() {
            @Override
            public void onUpgrading(boolean isManual) {
                if(isManual) {
                    AppUtils.showToast(DCApplication.this, "正在检查更新...");
                }
            }
            @Override
            public void onDownloadCompleted(boolean isManual) {
                AppUtils.showToast(DCApplication.this, "下载更新完成");
            }

            @Override
            public void onUpgradeFailed(boolean isManual) {
                if(isManual) {
                    AppUtils.showToast(DCApplication.this, "检查更新失败，请稍候重试");
                }
            }

            @Override
            public void onUpgradeNoVersion(boolean isManual) {
                if(isManual) {
                    AppUtils.showToast(DCApplication.this, "已是最新版本");
                }
            }


            @Override
            public void onUpgradeSuccess(boolean isManual) {
                if (isManual) {
                    AppUtils.showToast(DCApplication.this, "检测到新版本");
                }
            }
        };

        // Initialize the upgrade module
        Bugly.init(this, "YOUR_BUGLY_APP_ID", DebugFlag.instance.isDebug());

    }

    /**
     * Holds no state; the public constructor taking a marker delegates to the private one and is
     * the one used for the static Companion field.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

    }
}

// A plain stand-in for the Bugly upgrade service's state listener (com.tencent.bugly.beta.upgrade),
// written for this app: the states of a check and a download.
package com.tencent.bugly.beta.upgrade;

public interface UpgradeStateListener {
    void onUpgrading(boolean isManual);

    void onUpgradeSuccess(boolean isManual);

    void onUpgradeNoVersion(boolean isManual);

    void onUpgradeFailed(boolean isManual);

    void onDownloadCompleted(boolean isManual);
}

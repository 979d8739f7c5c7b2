// A plain stand-in for the Bugly upgrade service's listener (com.tencent.bugly.beta.upgrade),
// written for this app: told of a newer release.
package com.tencent.bugly.beta.upgrade;

import com.tencent.bugly.beta.UpgradeInfo;

public interface UpgradeListener {
    void onUpgrade(int ret, UpgradeInfo strategy, boolean isManual, boolean isSilence);
}

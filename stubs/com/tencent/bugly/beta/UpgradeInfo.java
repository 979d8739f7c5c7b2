// A plain stand-in for the Bugly upgrade service's release info (com.tencent.bugly.beta), written
// for this app.
package com.tencent.bugly.beta;

public class UpgradeInfo {
    public String title;
    public String versionName;
    public String newFeature;

    UpgradeInfo(String title, String versionName, String newFeature) {
        this.title = title;
        this.versionName = versionName;
        this.newFeature = newFeature;
    }
}

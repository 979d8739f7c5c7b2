/*
 * Holds the app settings as a LitePal row: sort order, the chosen category filter, the auto-backup
 * switch and last backup time, and the password flags. DateDao reads the first stored row and
 * updates single columns by name through ContentValues keys, so renaming a field also means
 * renaming the key there.
 */
package com.meldetro.countdown.db.bean;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

public final class AppConfigBean extends LitePalSupport {

    private String appVersion = "";
    private long id;
    /**
     * The column default gives create-time order only if it equals
     * SortOrder.SORT_CREATE_TIME.getKey(). The Java field starts empty, and getSortOrder turns
     * that into SORT_GAP_TIME.
     */
    @Column(defaultValue = "SORT_CREATE_TIME")
    private String mainSortOrder = "";
    /**
     * getSortedDates treats this value as no category filter, and getCategoriesByName maps it to
     * the default category.
     */
    @Column(defaultValue = "全部分类")
    private String mainChooseCategoryName = "全部分类";
    @Column(defaultValue = "true")
    private boolean autoBackups = true;
    /**
     * Written by DateDao.saveAutoBackupTimeMill with DateUtils.INSTANCE.now(). The default of 0
     * stands until then.
     */
    @Column(defaultValue = "0")
    private long autoBackupsTimeMill;
    @Column(defaultValue = "false")
    private boolean passwordProtectEnable;
    @Column(defaultValue = "false")
    private boolean passwordProtectPermission;

    public final String getAppVersion() {
        return this.appVersion;
    }

    public final boolean getAutoBackups() {
        return this.autoBackups;
    }

    public final long getAutoBackupsTimeMill() {
        return this.autoBackupsTimeMill;
    }

    public final long getId() {
        return this.id;
    }

    public final String getMainChooseCategoryName() {
        return this.mainChooseCategoryName;
    }

    public final String getMainSortOrder() {
        return this.mainSortOrder;
    }

    public final boolean getPasswordProtectEnable() {
        return this.passwordProtectEnable;
    }

    public final boolean getPasswordProtectPermission() {
        return this.passwordProtectPermission;
    }

    public final void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public final void setAutoBackups(boolean autoBackups) {
        this.autoBackups = autoBackups;
    }

    public final void setAutoBackupsTimeMill(long autoBackupsTimeMill) {
        this.autoBackupsTimeMill = autoBackupsTimeMill;
    }

    public final void setMainChooseCategoryName(String mainChooseCategoryName) {
        this.mainChooseCategoryName = mainChooseCategoryName;
    }

    public final void setMainSortOrder(String mainSortOrder) {
        this.mainSortOrder = mainSortOrder;
    }

    public final void setPasswordProtectEnable(boolean passwordProtectEnable) {
        this.passwordProtectEnable = passwordProtectEnable;
    }

    public final void setPasswordProtectPermission(boolean passwordProtectPermission) {
        this.passwordProtectPermission = passwordProtectPermission;
    }
}

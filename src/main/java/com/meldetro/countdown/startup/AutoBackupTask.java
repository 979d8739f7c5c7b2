/*
 * Background check that runs a backup with the "auto_backups_" prefix when automatic backups are
 * enabled and more than three days have passed since the last recorded one. On the first run it
 * only records the time. After a successful write, SucceedCallback refreshes the recorded time.
 */
package com.meldetro.countdown.startup;

import kotlin.jvm.functions.Function1;

import com.meldetro.countdown.db.DateDao;
import com.meldetro.countdown.db.bean.AppConfigBean;

import java.util.List;

final class AutoBackupTask implements Runnable {
    public static final AutoBackupTask instance = new AutoBackupTask();

    @Override
    public final void run() {
        // The first config row is read unconditionally, so at least one row must exist or get(0)
        // throws.
        List configList = DateDao.instance.getAppConfigs();
        AppConfigBean config = (AppConfigBean) configList.get(0);
        if (config.getAutoBackups()) {
            long now = DateUtils.INSTANCE.now();
            long lastBackupMill = ((AppConfigBean) configList.get(0)).getAutoBackupsTimeMill();
            // First run: only record the time, no backup yet.
            if (lastBackupMill == 0L) {
                DateDao.instance.saveAutoBackupTimeMill();
                return;
            }

            // daysBetween must exceed 3, so 4 days after the last backup triggers a new one but 3
            // days does not.
            if (DateUtils.INSTANCE.daysBetween(lastBackupMill, now) > 3) {
                BackupManager.instance.backup(SucceedCallback.instance, ToastCallback.instance, "auto_backups_");
            }
        }
    }
}

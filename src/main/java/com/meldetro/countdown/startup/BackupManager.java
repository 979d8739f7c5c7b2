/*
 * Produces an encrypted backup file of all date entries and categories. backup loads both tables
 * through LitePal, wraps them in a DataBackupBean, converts that to JSON with Gson and encrypts it
 * with AesCipher. It then writes the result under the backup directory on external storage in a
 * timestamped ".docdb" file. The outcome goes to two callbacks: the success one receives the full
 * file path, and the toast one receives a message for every result except an unknown write code.
 */
package com.meldetro.countdown.startup;

import android.os.Environment;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

import com.meldetro.countdown.bean.DataBackupBean;
import com.meldetro.countdown.db.bean.Category;
import com.meldetro.countdown.db.bean.DateBean;
import com.meldetro.countdown.toast.AppConstants;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.List;

import org.litepal.LitePal;

public final class BackupManager {
    public static final BackupManager instance = new BackupManager();

    // Uses "backups_" as the file name prefix when bit 4 of the mask is set.
    public static void backup$default(BackupManager manager, Function1 onDataBackupsSucc, Function1 showToast, String fileNameHead, int mask, Object handler) {
        // Any other mask bits are ignored, and without this bit the caller's prefix is passed
        // through unchanged.
        if ((mask & 4) != 0) {
            fileNameHead = "backups_";
        }

        manager.backup(onDataBackupsSucc, showToast, fileNameHead);
    }

    private BackupManager() {
    }

    /**
     * A fresh thread is started on each call, so the callbacks that AutoBackupTask passes to
     * backup run on that thread rather than the caller's.
     */
    public final void startAutoBackup() {
        (new Thread(AutoBackupTask.instance)).start();
    }

    public final void backup(Function1<? super String, Unit> onDataBackupsSucc, Function1<? super String, Unit> showToast, String fileNameHead) {
        Intrinsics.checkParameterIsNotNull(onDataBackupsSucc, "onDataBackupsSucc");
        Intrinsics.checkParameterIsNotNull(showToast, "showToast");
        Intrinsics.checkParameterIsNotNull(fileNameHead, "fileNameHead");

        // The empty id array makes findAll return every row of the table.
        List dateList = LitePal.findAll(DateBean.class, new long[0]);
        List categoryList = LitePal.findAll(Category.class, new long[0]);
        Intrinsics.checkExpressionValueIsNotNull(dateList, "dateList");
        Intrinsics.checkExpressionValueIsNotNull(categoryList, "categoryList");
        DataBackupBean dataBackups = new DataBackupBean(dateList, categoryList);
        Gson gson = new Gson();
        String jsonStr = gson.toJson(dataBackups);
        String encryptString = AesCipher.encrypt(jsonStr);
        long now = DateUtils.INSTANCE.now();
        // The millisecond timestamp gives each backup its own name, which matters because
        // writeFile appends to an existing file rather than replacing it.
        String fileName = fileNameHead + (new SimpleDateFormat("yyyy-MM-dd-HHmmssSSS")).format(now) + ".docdb";
        String showStrInToast;
        if (FileStorage.isSdCardMounted()) {
            // writeFile returns 1 on success and 0 when storage is not mounted or the write
            // failed. Any other code returns without calling either callback.
            switch (FileStorage.writeFile(AppConstants.instance.getBackupDir(), encryptString, fileName)) {
                case 0:
                    showStrInToast = "文件备份失败，请检查是否有SD卡读写权限";
                    break;
                case 1:
                    String dataBackupPath;
                    // This path is rebuilt by hand from the same root, directory and file name
                    // that writeFile uses, so the two must be changed together.
                    dataBackupPath = Environment.getExternalStorageDirectory().toString() + "/" + AppConstants.instance.getBackupDir() +
                            "/" + fileName;
                    onDataBackupsSucc.invoke(dataBackupPath);
                    showStrInToast = "文件备份成功！已保存至" + dataBackupPath;
                    break;
                default:
                    return;
            }
        } else {
            showStrInToast = "没有检测到SD卡，备份失败";
        }

        // The toast callback runs for failure and success alike; on success it runs after the
        // success callback.
        showToast.invoke(showStrInToast);
    }
}

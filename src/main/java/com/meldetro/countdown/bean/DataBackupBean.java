/*
 * Pairs the full lists of date entries and categories into one object that BackupManager
 * serializes as a backup snapshot. The constructor rejects null lists, and the getters return the
 * same lists it was given.
 */
package com.meldetro.countdown.bean;

import kotlin.jvm.internal.Intrinsics;

import com.meldetro.countdown.db.bean.Category;
import com.meldetro.countdown.db.bean.DateBean;

import java.util.List;

public final class DataBackupBean {
    /**
     * Gson names JSON keys after these fields, so renaming one changes the layout of backup files.
     */
    private final List<DateBean> dateList;
    private final List<Category> categoryList;

    public final List<DateBean> getDateList() {
        return this.dateList;
    }

    public final List<Category> getCategoryList() {
        return this.categoryList;
    }

    public DataBackupBean(List<DateBean> dateList, List<Category> categoryList) {
        Intrinsics.checkParameterIsNotNull(dateList, "dateList");
        Intrinsics.checkParameterIsNotNull(categoryList, "categoryList");

        this.dateList = dateList;
        this.categoryList = categoryList;
    }
}

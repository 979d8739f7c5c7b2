/*
 * Wraps LitePal reads and writes for dates, categories, password credentials and the app-config
 * row, behind one shared instance. The settings writers find the config row as the first element
 * of getAppConfigs, so that row must exist before they are called; getSortOrder is the one reader
 * that copes with it missing. Dates are linked to categories by name string, not id, so
 * renameCategory, deleteCategory and getSortedDates all match DateBean.category against
 * Category.name. Category order lives in the position column, which getCategories sorts by and
 * which addCategory and reorderCategories write.
 */
package com.meldetro.countdown.db;

import android.content.ContentValues;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

import com.meldetro.countdown.AppUtils;
import com.meldetro.countdown.startup.DateUtils;
import com.meldetro.countdown.startup.Md5Util;
import com.meldetro.countdown.db.bean.AppConfigBean;
import com.meldetro.countdown.db.bean.Category;
import com.meldetro.countdown.db.bean.DateBean;
import com.meldetro.countdown.db.bean.User;
import com.meldetro.countdown.toast.AppConstants.SortOrder;

import java.util.ArrayList;
import java.util.List;

import org.litepal.FluentQuery;
import org.litepal.LitePal;

public final class DateDao {

    /**
     * The constructor is private, so this is the only instance and every caller goes through it.
     */
    public static final DateDao instance = new DateDao();
    /**
     * Seeded by insertDefaultCategory in array order. The first entry is the same literal that
     * deleteCategory and getCategoriesByName use as the default category.
     */
    private static final String[] defaultCategoryNames = {"默认分类", "纪念日", "生日", "工作", "生活",};

    private DateDao() {
    }

    public final List<Category> getCategories() {
        // Sorted ascending by position, so the list comes back in the order reorderCategories last
        // wrote.
        List find = LitePal.order("position").find(Category.class);
        return find;
    }

    public final List<DateBean> getDateById(long id) {
        // Matches on the LitePal primary key, so the list holds one row or is empty.
        List find = LitePal.where("id = ?", String.valueOf(id)).find(DateBean.class);
        return find;
    }

    public final void saveSortOrder(SortOrder sort) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("mainSortOrder", sort.getKey());
        // Updates the first config row by its id. If no config row exists, get(0) throws
        // IndexOutOfBoundsException.
        LitePal.update(AppConfigBean.class, contentValues, getAppConfigs().get(0).getId());
    }

    // Moves the category's dates from the name still stored under its id to the new name.
    public final void renameCategory(Category category) {
        ContentValues dateValues = new ContentValues();
        dateValues.put("category", category.getName());
        // The old name is read by id before the Category row is updated below. In the reverse
        // order this lookup would return the new name, and the dates would stay on the old one.
        LitePal.updateAll(DateBean.class, dateValues, "category = ?", LitePal.findAll(Category.class, category.getId()).get(0).getName());
        ContentValues contentValues = new ContentValues();
        contentValues.put("name", category.getName());
        LitePal.update(Category.class, contentValues, category.getId());
    }

    /**
     * Both inputs are stored as returned by Md5Util.md5. The first call inserts a User row and
     * later calls update the first stored row, so one row holds the credentials.
     */
    public final void savePasswords(String textPassword, String patternPassword) {
        String textPasswordMd5 = Md5Util.md5(textPassword);
        String patternPasswordMd5 = Md5Util.md5(patternPassword);
        if (getUsers().isEmpty()) {
            User user = new User();
            user.setPasswordProtectText(textPasswordMd5);
            user.setPasswordProtectPattern(patternPasswordMd5);
            user.save();
            return;
        }
        ContentValues contentValues = new ContentValues();
        contentValues.put("passwordProtectText", textPasswordMd5);
        contentValues.put("PasswordProtectPattern", patternPasswordMd5);
        LitePal.update(User.class, contentValues, getUsers().get(0).getId());
    }

    /**
     * Each list index is written as the position, so positions become 0 to n-1 in list order. For
     * example, [B, A] stores B=0 and A=1. The name is rewritten from the list as well.
     */
    public final void reorderCategories(List<Category> categoryList) {
        int size = categoryList.size();
        for (int index = 0; index < size; index++) {
            long id = categoryList.get(index).getId();
            ContentValues contentValues = new ContentValues();
            contentValues.put("name", categoryList.get(index).getName());
            contentValues.put("position", Integer.valueOf(index));
            LitePal.update(Category.class, contentValues, id);
        }
    }

    public final void saveAutoBackups(boolean autoBackups) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("autoBackups", Boolean.valueOf(autoBackups));
        LitePal.update(AppConfigBean.class, contentValues, getAppConfigs().get(0).getId());
    }

    public final boolean categoryExists(String categoryName) {
        // True when at least one category has exactly this name.
        return AppUtils.isNotEmpty(LitePal.where("name = ?", categoryName).find(Category.class));
    }

    // Creates the built-in categories once, when the default category is missing.
    public final void insertDefaultCategory() {
        // Only the default name is checked. If it exists, the other seeded names are not recreated
        // even after they were deleted.
        if (!AppUtils.isNotEmpty(LitePal.where("name = ?", "默认分类").find(Category.class))) {
            List list = new ArrayList<>();
            int length = defaultCategoryNames.length;
            for (int index = 0; index < length; index++) {
                Category category = new Category();
                category.setName(defaultCategoryNames[index]);
                // Seeded positions run from 1 to 5, one more than each array index.
                category.setPosition(index + 1);
                list.add(category);
            }
            LitePal.saveAll(list);
            AppUtils.logError("创建默认分类结果:" + Unit.INSTANCE);
        }
    }

    public final void deleteDateById(long id) {
        LitePal.delete(DateBean.class, id);
    }

    // Moves the category's dates to the default category before deleting it.
    public final void deleteCategory(Category category) {
        ContentValues contentValues = new ContentValues();
        // Dates are moved to the default category before the row is deleted, so no date keeps the
        // removed name.
        contentValues.put("category", "默认分类");
        LitePal.updateAll(DateBean.class, contentValues, "category = ?", category.getName());
        LitePal.delete(Category.class, category.getId());
    }

    /**
     * The new category goes after the last one in position order: if the last position is 4, the
     * new one gets 5. With no categories, get(-1) throws, so at least one must exist.
     */
    public final void addCategory(String categoryName) {
        List<Category> categories = getCategories();
        int position = categories.get(categories.size() - 1).getPosition();
        Category category = new Category();
        category.setName(categoryName);
        category.setPosition(position + 1);
        // Logs the boolean that save returned.
        AppUtils.logError("新增分类结果:" + category.save());
    }

    public final void importCategories(List<Category> categoryList) {
        List list = new ArrayList<>();
        for (Category category : categoryList) {
            // Names already in the database are skipped. The incoming position is kept as is, not
            // renumbered.
            if (!AppUtils.isNotEmpty(LitePal.where("name = ?", category.getName()).find(Category.class))) {
                Category copy = new Category();
                copy.setName(category.getName());
                copy.setPosition(category.getPosition());
                list.add(copy);
            }
        }
        LitePal.saveAll(list);
    }

    public final void savePasswordPermission(boolean passwordProtectPermission) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("passwordProtectPermission", Boolean.valueOf(passwordProtectPermission));
        LitePal.update(AppConfigBean.class, contentValues, getAppConfigs().get(0).getId());
    }

    /**
     * Reads both the sort order and the category filter from the config row; "全部分类" means no
     * filter. Target-time order sorts ascending by timeMill and create-time order ascending by
     * createTimeMill. Any other order, including gap time, runs the query without an ORDER BY.
     */
    public final List<DateBean> getSortedDates() {
        List find;
        SortOrder sortOrder = getSortOrder();
        String mainChooseCategoryName = getAppConfigs().get(0).getMainChooseCategoryName();
        if (Intrinsics.areEqual(mainChooseCategoryName, "全部分类")) {
            if (sortOrder == SortOrder.SORT_TARGET_TIME) {
                find = LitePal.order("timeMill").find(DateBean.class);
            } else if (sortOrder == SortOrder.SORT_CREATE_TIME) {
                find = LitePal.order("createTimeMill").find(DateBean.class);
            } else {
                find = LitePal.findAll(DateBean.class);
            }
        } else {
            // The same filter as the unfiltered branch, plus a where clause on the stored category
            // name.
            FluentQuery query;
            if (sortOrder == SortOrder.SORT_TARGET_TIME) {
                query = LitePal.where("category = ?", String.valueOf(mainChooseCategoryName)).order("timeMill");
            } else if (sortOrder == SortOrder.SORT_CREATE_TIME) {
                query = LitePal.where("category = ?", String.valueOf(mainChooseCategoryName)).order("createTimeMill");
            } else {
                query = LitePal.where("category = ?", String.valueOf(mainChooseCategoryName));
            }
            List filtered = query.find(DateBean.class);
            return filtered;
        }
        return find;
    }

    public final List<Category> getCategoriesByName(String categoryName) {
        FluentQuery query;
        // The all-categories choice is mapped to the default category row, so callers get a real
        // category. Any other name needs an exact match and may yield an empty list.
        if (Intrinsics.areEqual(categoryName, "全部分类")) {
            query = LitePal.where("name = ?", "默认分类");
        } else {
            query = LitePal.where("name = ?", categoryName);
        }
        List categories = query.find(Category.class);
        return categories;
    }

    // Saves copies of the dates that are not already stored with the same fields.
    public final void importDates(List<DateBean> dateBeanList) {
        List list = new ArrayList<>();
        for (DateBean dateBean : dateBeanList) {
            // Eight fields are compared. A date that differs only in timeLunarStr, top, timeAxis
            // or dayCount counts as already stored. isLunar is passed as "1"/"0" because LitePal
            // stores booleans as integers.
            if (!AppUtils.isNotEmpty(LitePal.where("title = ? and desc = ?  and timeStr = ?  and timeMill = ? and category = ? and repeat = ? and createTimeMill = ? and isLunar = ?", dateBean.getTitle(), dateBean.getDesc(), dateBean.getTimeStr(), String.valueOf(dateBean.getTimeMill()), dateBean.getCategory(), String.valueOf(dateBean.getRepeat()), String.valueOf(dateBean.getCreateTimeMill()), dateBean.isLunar() ? "1" : "0").find(DateBean.class))) {
                // A new bean is built field by field, so only the listed fields carry over;
                // dayCount stays at 0.
                DateBean copy = new DateBean();
                copy.setTitle(dateBean.getTitle());
                copy.setDesc(dateBean.getDesc());
                copy.setTimeStr(dateBean.getTimeStr());
                copy.setTimeLunarStr(dateBean.getTimeLunarStr());
                copy.setTimeMill(dateBean.getTimeMill());
                copy.setCategory(dateBean.getCategory());
                copy.setRepeat(dateBean.getRepeat());
                copy.setTop(dateBean.getTop());
                copy.setTimeAxis(dateBean.getTimeAxis());
                copy.setCreateTimeMill(dateBean.getCreateTimeMill());
                copy.setLunar(dateBean.isLunar());
                list.add(copy);
            }
        }
        LitePal.saveAll(list);
    }

    public final void savePasswordEnable(boolean passwordProtectEnable) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("passwordProtectEnable", Boolean.valueOf(passwordProtectEnable));
        LitePal.update(AppConfigBean.class, contentValues, getAppConfigs().get(0).getId());
    }

    public final List<DateBean> getTimeAxisDates() {
        // Booleans are stored as 1/0, hence timeAxis = 1. Results are sorted ascending by
        // timeMill.
        List find = LitePal.where("timeAxis = 1").order("timeMill").find(DateBean.class);
        return find;
    }

    public final void saveMainChooseCategory(String mainChooseCategoryName) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("mainChooseCategoryName", mainChooseCategoryName);
        LitePal.update(AppConfigBean.class, contentValues, getAppConfigs().get(0).getId());
    }

    public final List<AppConfigBean> getAppConfigs() {
        // An empty id array applies no id filter and returns every config row. Callers use index
        // 0.
        List<AppConfigBean> findAll = LitePal.findAll(AppConfigBean.class, new long[0]);
        return findAll;
    }

    public final boolean isPasswordProtectPermission() {
        // Only that column is selected, so the other fields of the returned bean keep their
        // defaults. With no config row, get(0) throws.
        List find = LitePal.select("passwordProtectPermission").find(AppConfigBean.class);
        return ((AppConfigBean) find.get(0)).getPasswordProtectPermission();
    }

    /**
     * Maps the stored string to the enum by comparing it with each getKey(). An unknown key, an
     * empty string or a missing config row all give SORT_GAP_TIME; for example, mainSortOrder ""
     * returns SORT_GAP_TIME.
     */
    public final SortOrder getSortOrder() {
        List<AppConfigBean> findAll = LitePal.findAll(AppConfigBean.class, new long[0]);
        if (AppUtils.isNotEmpty(findAll)) {
            String mainSortOrder = findAll.get(0).getMainSortOrder();
            if (Intrinsics.areEqual(mainSortOrder, SortOrder.SORT_TARGET_TIME.getKey())) {
                return SortOrder.SORT_TARGET_TIME;
            }
            if (Intrinsics.areEqual(mainSortOrder, SortOrder.SORT_CREATE_TIME.getKey())) {
                return SortOrder.SORT_CREATE_TIME;
            }
            if (Intrinsics.areEqual(mainSortOrder, SortOrder.SORT_GAP_TIME.getKey())) {
                return SortOrder.SORT_GAP_TIME;
            }
        }
        return SortOrder.SORT_GAP_TIME;
    }

    public final void saveAutoBackupTimeMill() {
        ContentValues contentValues = new ContentValues();
        // Stores the value of DateUtils.INSTANCE.now() at the moment of the call.
        contentValues.put("autoBackupsTimeMill", Long.valueOf(DateUtils.INSTANCE.now()));
        LitePal.update(AppConfigBean.class, contentValues, getAppConfigs().get(0).getId());
    }

    public final List<User> getUsers() {
        // Returns every User row. savePasswords treats index 0 as the credential row.
        List<User> findAll = LitePal.findAll(User.class, new long[0]);
        return findAll;
    }
}

/*
 * One countdown entry stored by LitePal, linked to its category by name string rather than id.
 * DateDao sorts entries by timeMill or createTimeMill, selects those with timeAxis set, and checks
 * imports for duplicates on eight of these columns.
 */
package com.meldetro.countdown.db.bean;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

public final class DateBean extends LitePalSupport {

    @Column(defaultValue = "")
    private String title = "";
    @Column(defaultValue = "")
    private String desc = "";
    @Column(defaultValue = "")
    private String timeStr = "";
    @Column(defaultValue = "")
    private String timeLunarStr = "";
    @Column(defaultValue = "0")
    private long timeMill;
    /**
     * Has no column default. importDates neither copies it nor compares it.
     */
    private long dayCount;
    /**
     * Holds a Category.name. renameCategory and deleteCategory rewrite it in bulk for every
     * matching date.
     */
    @Column(defaultValue = "")
    private String category = "";
    /**
     * LitePal stores booleans as 1/0, which is why getTimeAxisDates queries timeAxis = 1 and
     * importDates passes isLunar as "1"/"0".
     */
    @Column(defaultValue = "1")
    private boolean top = true;
    @Column(defaultValue = "1")
    private boolean timeAxis = true;
    /**
     * The sort key for SORT_CREATE_TIME and one of the fields in the import duplicate check.
     */
    @Column(defaultValue = "0")
    private long createTimeMill;
    @Column(defaultValue = "0")
    private int repeat;
    @Column(defaultValue = "0")
    private boolean isLunar;
    private long id;

    public final String getCategory() {
        return this.category;
    }

    public final long getCreateTimeMill() {
        return this.createTimeMill;
    }

    public final long getDayCount() {
        return this.dayCount;
    }

    public final String getDesc() {
        return this.desc;
    }

    public final long getId() {
        return this.id;
    }

    public final int getRepeat() {
        return this.repeat;
    }

    public final boolean getTimeAxis() {
        return this.timeAxis;
    }

    public final String getTimeLunarStr() {
        return this.timeLunarStr;
    }

    public final long getTimeMill() {
        return this.timeMill;
    }

    public final String getTimeStr() {
        return this.timeStr;
    }

    public final String getTitle() {
        return this.title;
    }

    public final boolean getTop() {
        return this.top;
    }

    public final boolean isLunar() {
        return this.isLunar;
    }

    public final void setCategory(String category) {
        this.category = category;
    }

    public final void setCreateTimeMill(long createTimeMill) {
        this.createTimeMill = createTimeMill;
    }

    public final void setDayCount(long dayCount) {
        this.dayCount = dayCount;
    }

    public final void setDesc(String desc) {
        this.desc = desc;
    }

    public final void setLunar(boolean isLunar) {
        this.isLunar = isLunar;
    }

    public final void setRepeat(int repeat) {
        this.repeat = repeat;
    }

    public final void setTimeAxis(boolean timeAxis) {
        this.timeAxis = timeAxis;
    }

    public final void setTimeLunarStr(String timeLunarStr) {
        this.timeLunarStr = timeLunarStr;
    }

    public final void setTimeMill(long timeMill) {
        this.timeMill = timeMill;
    }

    public final void setTimeStr(String timeStr) {
        this.timeStr = timeStr;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setTop(boolean top) {
        this.top = top;
    }
}

/*
 * A category row whose name is the key that DateBean.category refers to. Its position sets the
 * order getCategories returns.
 */
package com.meldetro.countdown.db.bean;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

public final class Category extends LitePalSupport {

    private long id;
    @Column(defaultValue = "")
    private String name = "";
    /**
     * Seeded categories start at 1; reorderCategories renumbers them from 0.
     */
    @Column(defaultValue = "0")
    private int position;

    public final long getId() {
        return this.id;
    }

    public final String getName() {
        return this.name;
    }

    public final int getPosition() {
        return this.position;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setPosition(int position) {
        this.position = position;
    }
}

/*
 * Holds the password credentials as a LitePal row. DateDao.savePasswords creates it on the first
 * save and then updates the first stored row, writing values from Md5Util.md5 rather than the raw
 * input.
 */
package com.meldetro.countdown.db.bean;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

public final class User extends LitePalSupport {

    @Column(defaultValue = "")
    private String passwordProtectText = "";
    @Column(defaultValue = "")
    private String passwordProtectPattern = "";
    private long id;

    public final long getId() {
        return this.id;
    }

    public final String getPasswordProtectPattern() {
        return this.passwordProtectPattern;
    }

    public final String getPasswordProtectText() {
        return this.passwordProtectText;
    }

    public final void setPasswordProtectPattern(String passwordProtectPattern) {
        this.passwordProtectPattern = passwordProtectPattern;
    }

    public final void setPasswordProtectText(String passwordProtectText) {
        this.passwordProtectText = passwordProtectText;
    }
}

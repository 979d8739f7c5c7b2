/*
 * Supplies the first user's stored pattern password from DateDao as a no-argument function.
 * PasswordCheckActivity wraps it in lazy, so the read runs once on first use and its result is
 * compared with the MD5 of a drawn pattern.
 */
package com.meldetro.countdown.ui.activity;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import com.meldetro.countdown.db.DateDao;
import com.meldetro.countdown.db.bean.User;

final class PatternPasswordProvider extends Lambda implements Function0 {

    public final static PatternPasswordProvider instance;

    public final String loadPatternPassword() {
        DateDao dao = DateDao.instance;
        return ((User) dao.getUsers().get(0)).getPasswordProtectPattern();
    }

    @Override
    public Object invoke() {
        return loadPatternPassword();
    }

    PatternPasswordProvider() {
        super(0);
    }

    static {
        instance = new PatternPasswordProvider();
    }
}

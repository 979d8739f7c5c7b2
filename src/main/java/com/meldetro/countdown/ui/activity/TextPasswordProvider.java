/*
 * Supplies the first user's stored text password from DateDao as a no-argument function.
 * PasswordCheckActivity reads it once through lazy and compares it with the MD5 of the typed text.
 */
package com.meldetro.countdown.ui.activity;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import com.meldetro.countdown.db.DateDao;
import com.meldetro.countdown.db.bean.User;

final class TextPasswordProvider extends Lambda implements Function0 {

    public final static TextPasswordProvider instance;

    public final String loadTextPassword() {
        DateDao dao = DateDao.instance;
        return ((User) dao.getUsers().get(0)).getPasswordProtectText();
    }

    @Override
    public Object invoke() {
        return loadTextPassword();
    }

    TextPasswordProvider() {
        super(0);
    }

    static {
        instance = new TextPasswordProvider();
    }
}

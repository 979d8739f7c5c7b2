package com.meldetro.countdown.ui.activity;

import b.c.a.a_2;
import app.jvm.internal.j;

import com.meldetro.countdown.db.DateDao;
import com.meldetro.countdown.db.bean.User;

final class TextPasswordProvider extends j implements a_2 {

    public final static TextPasswordProvider instance;

    public final String loadTextPassword() {
        DateDao dao = DateDao.instance;
        return ((User) dao.getUsers().get(0)).getPasswordProtectText();
    }

    @Override
    public Object a() {
        return loadTextPassword();
    }

    TextPasswordProvider() {
        super(0);
    }

    static {
        instance = new TextPasswordProvider();
    }
}

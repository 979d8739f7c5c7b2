package com.meldetro.countdown.ui.activity;

import b.c.a.a_2;
import app.jvm.internal.j;

import com.meldetro.countdown.db.DateDao;
import com.meldetro.countdown.db.bean.User;

final class PatternPasswordProvider extends j implements a_2 {

    public final static PatternPasswordProvider instance;

    public final String loadPatternPassword() {
        DateDao dao = DateDao.instance;
        return ((User) dao.getUsers().get(0)).getPasswordProtectPattern();
    }

    @Override
    public Object a() {
        return loadPatternPassword();
    }

    PatternPasswordProvider() {
        super(0);
    }

    static {
        instance = new PatternPasswordProvider();
    }
}

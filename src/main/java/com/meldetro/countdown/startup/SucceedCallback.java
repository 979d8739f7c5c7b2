package com.meldetro.countdown.startup;

import b.c.a.b_2;
import app.jvm.internal.i;
import app.jvm.internal.j;
import b.k;

import com.meldetro.countdown.db.DateDao;

final class SucceedCallback extends j implements b_2 {
    public static final SucceedCallback instance = new SucceedCallback();

    @Override
    public Object a(Object o) {
        consume((String) o);
        return k.a;
    }

    public final void consume(String it) {
        i.b(it, "it");
        // Only a backup that was written counts for the auto-backup interval.
        DateDao.instance.saveAutoBackupTimeMill();
    }

    SucceedCallback() {
        super(1);
    }
}

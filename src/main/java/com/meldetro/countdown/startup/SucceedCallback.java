/*
 * Single-argument function used as the success callback of automatic backups. invoke takes the
 * backup path, calls DateDao.saveAutoBackupTimeMill and returns Unit.
 */
package com.meldetro.countdown.startup;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

import com.meldetro.countdown.db.DateDao;

final class SucceedCallback extends Lambda implements Function1 {
    public static final SucceedCallback instance = new SucceedCallback();

    @Override
    public Object invoke(Object o) {
        consume((String) o);
        return Unit.INSTANCE;
    }

    public final void consume(String it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        // Only a backup that was written counts for the auto-backup interval.
        DateDao.instance.saveAutoBackupTimeMill();
    }

    SucceedCallback() {
        super(1);
    }
}

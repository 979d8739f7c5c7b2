/*
 * Shared dialog button listener that does nothing, for buttons whose only effect is the dialog's
 * own dismissal.
 */
package com.meldetro.countdown.ui.setting;

import android.content.DialogInterface;

final class NoOpClickListener implements DialogInterface.OnClickListener {
    public static final NoOpClickListener INSTANCE;

    static {
        INSTANCE = new NoOpClickListener();
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}

/*
 * Holds app-wide values: the backup directory name under external storage, the AES key bytes that
 * AesCipher uses in both directions, a shared Toast slot, and the enums for repeat modes and sort
 * orders.
 */
package com.meldetro.countdown.toast;

import android.widget.Toast;

import kotlin.jvm.internal.Intrinsics;

public final class AppConstants {
    private static final String backupDir = "DocBackups";
    public static final AppConstants instance = new AppConstants();

    /**
     * Changing these bytes makes every earlier backup fail to decrypt, because AesCipher reads
     * them for both encryption and decryption.
     */
    public static final byte[] aesKey;
    public static Toast toast;

    public enum RepeatMode {
        /**
         * The int values follow declaration order from 0 to 3, and the labels are display text.
         */
        REPEAT_NONE("不重复", 0),
        REPEAT_WEEK("每周重复", 1),
        REPEAT_MONTH("每月重复", 2),
        REPEAT_YEAR("每年重复", 3);
        private final String label;
        private final int value;

        private RepeatMode(String text, int value) {
            Intrinsics.checkParameterIsNotNull(text, "text");

            this.label = text;
            this.value = value;
        }

        public final String getLabel() {
            return this.label;
        }

        public final int getValue() {
            return this.value;
        }
    }

    public enum SortOrder {
        /**
         * Each key equals the name of its constant.
         */
        SORT_GAP_TIME("SORT_GAP_TIME"),
        SORT_CREATE_TIME("SORT_CREATE_TIME"),
        SORT_TARGET_TIME("SORT_TARGET_TIME");

        private final String key;

        private SortOrder(String text) {
            Intrinsics.checkParameterIsNotNull(text, "sortOrder");

            this.key = text;
        }

        public final String getKey() {
            return this.key;
        }
    }

    static {
        // Supply the real 32-byte AES key here.
        aesKey = new byte[32];
    }

    private AppConstants() {
    }

    public final String getBackupDir() {
        return backupDir;
    }
}

/*
 * Returns the MD5 digest of a string as 32 uppercase hexadecimal characters, or an empty string if
 * MD5 is unavailable.
 */
package com.meldetro.countdown.startup;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {

    public static String md5(String toMd5) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(toMd5.getBytes());
            StringBuilder stringBuilder = new StringBuilder();
            // Each byte widens to a signed int, and adding 256 maps -1 to 255. Values below 16 get
            // a leading zero, so 10 becomes "0a" and every byte yields two digits.
            for (int b : digest.digest()) {
                if (b < 0) {
                    b += 256;
                }
                if (b < 16) {
                    stringBuilder.append("0");
                }
                stringBuilder.append(Integer.toHexString(b));
            }
            return stringBuilder.toString().toUpperCase();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
    }
}

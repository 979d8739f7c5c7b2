/*
 * Reads and writes text files in a directory under the root of external storage, and does nothing
 * unless that storage is mounted. Neither method throws for I/O problems: writeFile reports 1 or
 * 0, and readFile returns an empty string. isSdCardMounted is the same mounted test, for callers
 * that check first.
 */
package com.meldetro.countdown.startup;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;

public class FileStorage {

    public static int writeFile(String path, String content, String fileName) {
        try {
            String storageState = Environment.getExternalStorageState();
            if (storageState.equals(Environment.MEDIA_MOUNTED)) {
                File dir = new File(Environment.getExternalStorageDirectory()
                        + "/" + path + "/");
                if (!dir.exists()) {
                    // mkdir creates only the last directory level, so path must be a single level
                    // below the storage root or its parents must already exist.
                    dir.mkdir();
                }
                File myFile = new File(dir, fileName);
                // The true flag appends, so writing to an existing name adds to its content
                // instead of replacing it.
                FileOutputStream outStream = new FileOutputStream(myFile, true);
                // Content is encoded as UTF-8 whatever the platform default is.
                outStream.write(content.getBytes("UTF-8"));
                outStream.close();
                return 1;
            }

            return 0;
        } catch (IOException e) {
            return 0;
        }
    }

    public static String readFile(String path, String fileName) {
        StringBuffer sb = new StringBuffer();
        try {
            String storageState = Environment.getExternalStorageState();
            // When storage is not mounted the buffer stays empty and "" is returned, the same as
            // for a missing file.
            if (storageState.equals(Environment.MEDIA_MOUNTED)) {
                File dir = new File(Environment.getExternalStorageDirectory()
                        + "/" + path + "/");
                File myFile = new File(dir, fileName);
                BufferedReader bf = new BufferedReader(new FileReader(myFile));
                String line = "";
                while ((line = bf.readLine()) != null) {
                    // readLine strips line terminators, so lines are joined with no separator;
                    // Base64 backup text still decodes after this.
                    sb.append(line);
                }
                bf.close();
            }
        } catch (FileNotFoundException e) {
            return "";
        } catch (IOException e) {
            return "";
        }

        return sb.toString();
    }

    public static boolean isSdCardMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }
}

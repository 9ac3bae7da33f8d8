/*
 * Supplies device identifiers: model and OS release from Build, an advertising ID, and an
 * app-scoped UUID that persists across launches. The UUID is cached in a static field. On the
 * first getUUID call in a process, it is read from a hidden file in the app's files directory, or
 * generated at random when that file is missing or empty, and then written back. Later calls
 * return the cached value without touching disk.
 */
package com.qx.student.utils;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.rendatro.BootApp;
import com.huawei.hms.ads.identifier.AdvertisingIdClient;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.UUID;

public class DeviceIdUtil {
    private static String uuid = "";
    private static final String cacheUuidFileName = ".baiduMap.uid";

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getDeviceVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Any failure from the advertising-ID client, including one on a device without that service,
     * results in an empty string instead of an exception.
     */
    public static String getOaid(Context mContext) {
        String oaId;
        try {
            oaId = AdvertisingIdClient.getAdvertisingIdInfo(mContext).getId();
        } catch (Exception e) {
            e.printStackTrace();
            oaId = "";
        }
        return oaId;

    }

    public static String getUUID() {
        return getUUID(BootApp.getAppContext());
    }

    /**
     * Joins all lines with their line breaks removed, and returns "" when the file is missing or
     * unreadable.
     */
    private static String readString(File file) {
        String content = "";
        try {
            InputStream instream = new FileInputStream(file);
            InputStreamReader inputreader = new InputStreamReader(instream);
            BufferedReader buffreader = new BufferedReader(inputreader);
            String line = null;
            while ((line = buffreader.readLine()) != null) {
                content += line;
            }
            instream.close();
        } catch (FileNotFoundException e) {
            Log.d("TestFile", "The File doesn't not exist.");
        } catch (IOException e) {
            Log.d("TestFile", e.getMessage());
        }

        return content;
    }

    private static void saveUUID(Context context, String str) {
        File file = new File(context.getFilesDir(), cacheUuidFileName);
        write(file, str);
    }

    /**
     * Overwrites the file, since append is false, using the platform default charset; write errors
     * are printed and swallowed, so a failed save goes unnoticed until the next process.
     */
    private static void write(File file, String str) {
        String filePath = file.toString();
        try (FileOutputStream fout = new FileOutputStream(filePath, false)) {
            byte[] bytes = str.getBytes();
            fout.write(bytes);
            fout.flush();
            fout.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 从文件读取UUID，没有时随机生成，并保存到文件
     */
    public static String getUUID(Context context) {
        // A whitespace-only cache counts as empty, so the file is consulted again.
        if (uuid.trim().length() == 0) {
            File file = new File(context.getFilesDir(), cacheUuidFileName);
            String fileUuid = "";
            if (file.exists()) {
                fileUuid = readString(file);
            }
            if (fileUuid.length() > 0) {
                uuid = fileUuid;
            } else {
                uuid = UUID.randomUUID().toString();
            }
            // The value is rewritten even when it was just read, which also recreates the file if
            // it was deleted.
            saveUUID(context, uuid);

        }
        return uuid;
    }
}

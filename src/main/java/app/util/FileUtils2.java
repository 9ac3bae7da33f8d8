/*
 * File helpers that prepare a fresh file in a directory and expose it through the app's
 * FileProvider, empty a directory recursively, and read or copy assets. getFileInDir creates
 * missing parent directories; createFile builds on it to replace any old file with an empty one,
 * and getUriForFile turns such a file into a content URI. Reading and copying assets share the
 * buffered copy loop at the bottom.
 */
package app.util;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * 文件工具：拍照文件、FileProvider 地址、assets 读取与目录清理。
 */
public class FileUtils2 {

    private static final String TAG = "FileUtils2";

    /** 目录下的文件（目录不存在时先建），不创建文件本身 */
    public static File getFileInDir(String dir, String name) {
        // Only the directory is created, so the returned File may not exist yet.
        File folder = new File(dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return new File(folder, name);
    }

    public static File getFile(String dir, String name) {
        return getFileInDir(dir, name);
    }

    /** 删除旧文件后新建一个空文件 */
    public static File createFile(String dir, String name) {
        // The File is returned even when createNewFile throws, after the error is logged, so
        // callers cannot tell from the return value whether the file exists.
        File file = getFileInDir(dir, name);
        try {
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
        } catch (IOException e) {
            DebugLog.error(TAG, "createFile: " + e.getMessage());
        }
        return file;
    }

    /** 供相机写入的 content:// 地址（authority 为包名 + ".fileProvider"） */
    public static Uri getUriForFile(Context context, File file) {
        // The authority must match a provider declared in the app's manifest, and the file must
        // lie under one of its configured paths; otherwise FileProvider throws
        // IllegalArgumentException.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file);
    }

    public static Uri getFileUri(Context context, File file) {
        return getUriForFile(context, file);
    }

    /** 删除目录中的文件与子目录，保留目录本身 */
    public static void clearDirectory(File dir) {
        // listFiles gives null for a path that is not a directory or cannot be read, which ends
        // the call. Subdirectories are emptied first because File.delete cannot remove a directory
        // that still has contents.
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                clearDirectory(file);
            }
            file.delete();
        }
    }

    /** 读取 assets 中的文本文件（UTF-8），读不到时为 "" */
    public static String readTextFile(Context context, String fileName) {
        // The whole asset is read into memory. Any IOException, including a missing asset, gives
        // "", so an empty asset and a failure look the same to the caller.
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(in, out);
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            DebugLog.error(TAG, "readTextFile: " + e.getMessage());
            return "";
        }
    }

    /** 把 assets 中的文件复制到 destPath，覆盖已有文件 */
    public static void copyAssetFile(Context context, String assetName, String destPath) throws IOException {
        // Unlike readTextFile, this method passes errors on to the caller, and the destination is
        // truncated before copying begins.
        try (InputStream in = context.getAssets().open(assetName);
             OutputStream out = new FileOutputStream(destPath)) {
            copy(in, out);
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        // Each pass writes only the n bytes actually read, and the loop stops when read returns
        // -1.
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }
}

/*
 * Measures and deletes the contents of the app's internal and external cache directories.
 * getFolderSize and deleteDir both recurse through subdirectories. Both treat a null or missing
 * directory as empty, which covers getExternalCacheDir returning null when external storage is
 * unavailable.
 */
package com.lx.jishixian.utils;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;

/**
 * 缓存（内部和外部 cache 目录）的大小和清除
 */
public class DataCleanManager {

    public static String getTotalCacheSize(Context context) {
        long size = getFolderSize(context.getCacheDir()) + getFolderSize(context.getExternalCacheDir());
        return getFormatSize(size);
    }

    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        deleteDir(context.getExternalCacheDir());
    }

    /**
     * Only the contents are removed and the top directory itself stays. Each subdirectory is
     * emptied first, because File.delete fails on a directory that still has children.
     */
    private static void deleteDir(File dir) {
        if (dir == null || !dir.exists()) {
            return;
        }
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    deleteDir(file);
                }
                file.delete();
            }
        }
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                size += getFolderSize(f);
            }
        }
        return size;
    }

    /**
     * 例如 0.0KB、12.3KB、1.2MB、1.05GB
     */
    private static String getFormatSize(double size) {
        // Trace: 2,621,440 bytes is 2560 KB, which is not under 1024, so the result is 2.5MB.
        // Anything under 1 MB prints in KB, so an empty cache prints 0.0KB.
        double kb = size / 1024;
        if (kb < 1024) {
            return new BigDecimal(kb).setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }
        double mb = kb / 1024;
        if (mb < 1024) {
            return new BigDecimal(mb).setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }
        return new BigDecimal(mb / 1024).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
    }
}

/*
 * Memory helpers that work out the share of RAM in use: total memory is read from the first line
 * of /proc/meminfo and available memory comes from ActivityManager. getCurrentMemory combines the
 * two and is what the progress view and its text use.
 */
package com.tallalia.launchergo.clean;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileReader;
import java.lang.ref.WeakReference;

public class CleanUtil {

    /**
     * 获取当前内存所占百分比
     */
    public static double getCurrentMemory(WeakReference<Activity> weakReference){
        // Without a live Activity it returns a fixed 45 instead of a reading.
        if (weakReference == null || weakReference.get() == null) {
            return 45;
        }
        long totalMemory = getTotalMemory();
        long availMemory = getAvailMemory(weakReference.get());
        // Used share as a percentage, e.g. 2 GB total with 0.5 GB available gives (2 - 0.5) / 2 *
        // 100 = 75.
        double percent = (totalMemory - availMemory) / (double)totalMemory * 100;
        return percent;
    }

    /**
     * 获取当前可用内存，返回数据以字节为单位
     * @param context 可传入应用程序上下文。
     * @return 当前可用内存。
     */
    public static long getAvailMemory(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        return mi.availMem;
    }

    /**
     * 获取系统总内存，返回Byte
     * @return 系统总内存。
     */
    public static long getTotalMemory() {
        long memory = 0;
        try {
            FileReader fr = new FileReader("/proc/meminfo");
            BufferedReader br = new BufferedReader(fr, 8192);
            // The first line of /proc/meminfo has the form "MemTotal:   2048000 kB", so the second
            // whitespace-separated token is the total in kB.
            String[] arrayOfString = br.readLine().split("\\s+");
            for (String str : arrayOfString) {
                Log.i("AppUtil", str + "\t");
            }
            // 总内存 KB
            memory = Integer.valueOf(arrayOfString[1]).intValue();
            br.close();
        } catch (Exception e) {
            // Any failure to read or parse leaves memory at 0, so the method returns 0.
            e.printStackTrace();
        }
        // Converts kB to bytes, e.g. 2048000 kB gives 2097152000.
        return memory * 1024;
    }
}

/*
 * Holds the outcome of one CleanTask run: how many processes were handled, the bytes of available
 * memory gained, and one AppProcessInfo record for each of those processes.
 */
package com.tallalia.launchergo.clean;

import java.util.List;

public class CleanResult {

    private int mAppCount = 0;
    /**
     * CleanTask sets this to available memory after the run minus available memory before, so it
     * can be negative when available memory fell during the run.
     */
    private long mCleanSize = 0L;
    private List<AppProcessInfo> mAppProcessInfos;

    public CleanResult(int appCount, long cleanSize, List<AppProcessInfo> appProcessInfos){
        mAppCount = appCount;
        mCleanSize = cleanSize;
        mAppProcessInfos = appProcessInfos;
    }

    public int getmAppCount() {
        return mAppCount;
    }

    public List<AppProcessInfo> getmAppProcessInfos() {
        return mAppProcessInfos;
    }

    public long getmCleanSize() {
        return mCleanSize;
    }

    public void setmAppCount(int mAppCount) {
        this.mAppCount = mAppCount;
    }

    public void setmAppProcessInfos(List<AppProcessInfo> mAppProcessInfos) {
        this.mAppProcessInfos = mAppProcessInfos;
    }

    public void setmCleanSize(long mCleanSize) {
        this.mCleanSize = mCleanSize;
    }
}

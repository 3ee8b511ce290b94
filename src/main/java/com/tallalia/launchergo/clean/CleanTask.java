/*
 * Runs a memory clean on a background thread: it reads available memory, walks the running
 * processes, skips the launcher's own package, one fixed package and system apps, records each
 * remaining process and kills its package. Each record is published as it is made, and the result
 * pairs the process count with the change in available memory. The callbacks AsyncTask runs on the
 * UI thread are forwarded to an optional CleanListem, which should be set before execute so
 * onPreExecute reaches it.
 */
package com.tallalia.launchergo.clean;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Debug;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CleanTask extends AsyncTask<Void, AppProcessInfo, CleanResult> {
    private WeakReference<Activity> mActivityWeakReference;
    private ActivityManager mActivityManager = null;
    private List<String> ignoredPackages = null;
    private PackageManager mPackageManager = null;
    private CleanListem mCleanListem;
    private static final String TAG = "CleanTask";

    /**
     * init dereferences the weak reference at once, so the Activity must still be alive when the
     * task is constructed.
     */
    public CleanTask(WeakReference<Activity> activityWeakReference) {
        this.mActivityWeakReference = activityWeakReference;
        init();
    }

    public void init() {
        mActivityManager = (ActivityManager) mActivityWeakReference.get().getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        mPackageManager = mActivityWeakReference.get().getApplicationContext().getPackageManager();
    }

    @Override
    protected CleanResult doInBackground(Void... voids) {
        List<AppProcessInfo> appProcessInfoList = new ArrayList<>();

        List<String> pkgs = new ArrayList<>();

        ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
        mActivityManager.getMemoryInfo(outInfo);

        // Taken before any process is killed so the result can report the change in available
        // memory.
        long availMemBefore = outInfo.availMem;


        this.ignoredPackages = new ArrayList<>();
        this.ignoredPackages.add("com.tallalia.clock");
        //add self application
        this.ignoredPackages.add(mActivityWeakReference.get().getApplicationContext().getPackageName());

        // The loop runs on the background thread; each process either hits continue and is left
        // alone, or is measured, killed and published.
        List<ActivityManager.RunningAppProcessInfo> app = mActivityManager.getRunningAppProcesses();
        int killProcessCount = 0;
        ApplicationInfo applicationInfo = null;
        for (ActivityManager.RunningAppProcessInfo appProcess : app) {
            AppProcessInfo appProcessInfo = new AppProcessInfo();

            appProcessInfo.uid = appProcess.uid;
            appProcessInfo.pid = appProcess.pid;
            appProcessInfo.processName = appProcess.processName;

            //get application name
            try{
                // Looked up by the package part of the process name, so "pkg:remote" is found as pkg.
                applicationInfo = mPackageManager.getApplicationInfo(appProcess.processName.split(":")[0], 0);

                // skip ignored packages
                if(applicationInfo != null && applicationInfo.packageName != null && ignoredPackages.contains(applicationInfo.packageName)){
                    continue;
                }

                // System apps are left running and not recorded; the isSystem flag set here is not
                // used, because the record is dropped.
                if((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0){//skip system process
                    appProcessInfo.isSystem = true;
                    continue;
                }
                //get third-party application
                appProcessInfo.isSystem = false;
                Drawable icon = applicationInfo.loadIcon(mPackageManager);
                String label = applicationInfo.loadLabel(mPackageManager).toString();
                appProcessInfo.icon = icon;
                appProcessInfo.appName = label;

            }catch (PackageManager.NameNotFoundException e){
                e.printStackTrace();
                {
                    // A process whose package cannot be found is marked as system and named by its
                    // process name, but it is still measured, killed and counted below.
                    appProcessInfo.isSystem = true;
                    appProcessInfo.appName = appProcess.processName;
                }
            }
            Debug.MemoryInfo[] memInfo = mActivityManager.getProcessMemoryInfo(new int[]{appProcess.pid});
            // getTotalPrivateDirty reports kB, so multiplying by 1024 gives bytes, e.g. 20480 kB
            // becomes 20971520.
            appProcessInfo.memory = memInfo[0].getTotalPrivateDirty() * 1024;

            killBackgroundProcesses(appProcessInfo.processName);

            killProcessCount ++;
            appProcessInfoList.add(appProcessInfo);
            if(applicationInfo != null && applicationInfo.packageName != null){
                pkgs.add(applicationInfo.packageName);
            }
            // One record per call, delivered on the UI thread through onProgressUpdate.
            this.publishProgress(appProcessInfo);
        }

        pkgs.clear();

        mActivityManager.getMemoryInfo(outInfo);
        long availMemAfter = outInfo.availMem;
        long freedMem = availMemAfter - availMemBefore;
        return new CleanResult(killProcessCount, freedMem, appProcessInfoList);
    }

    /**
     * Scans every installed application for one whose processName equals the given name exactly,
     * and returns null for a null name or when nothing matches.
     */
    private ApplicationInfo getApplicationInfo(String processName){
        if(processName == null){
            return null;
        }
        List<ApplicationInfo> appList
                = mPackageManager.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
        Iterator iterator = appList.iterator();

        while(iterator.hasNext()){
            ApplicationInfo applicationInfo = (ApplicationInfo)iterator.next();
            if(processName.equals(applicationInfo.processName)){
               return applicationInfo;
            }
        }
        return null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if(mCleanListem != null){
            mCleanListem.onPreExecute();
        }
    }

    @Override
    protected void onPostExecute(CleanResult cleanResult) {
        if(mCleanListem != null){
            mCleanListem.onPostExecute(cleanResult);
        }
    }

    @Override
    protected void onProgressUpdate(AppProcessInfo... values) {
        if(mCleanListem != null && values.length>0){
            // Only the first value is forwarded; doInBackground publishes one record per call.
            mCleanListem.onProgressUpdate(values[0]);
        }
    }

    public void setCleanListem(CleanListem cleanListem){
        mCleanListem = cleanListem;
    }


    private void killBackgroundProcesses(String pkgname) {
        try {
            // Strips a ":suffix", e.g. "pkg:remote" becomes "pkg", because both kill calls take a
            // package name, not a process name.
            if (pkgname.indexOf(":") != -1) {
                pkgname = pkgname.split(":")[0];
            }
            mActivityManager.killBackgroundProcesses(pkgname);
            // forceStopPackage is reached through reflection; if the lookup or the call fails, the
            // exception is printed and swallowed, and the killBackgroundProcesses call above has
            // already run.
            Method forceStopPackage = mActivityManager.getClass().getDeclaredMethod("forceStopPackage", String.class);
            forceStopPackage.setAccessible(true);
            forceStopPackage.invoke(mActivityManager, pkgname);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    public interface CleanListem {
        void onPreExecute();

        void onProgressUpdate(AppProcessInfo appProcessInfo);

        void onPostExecute(CleanResult cleanResult);
    }
}

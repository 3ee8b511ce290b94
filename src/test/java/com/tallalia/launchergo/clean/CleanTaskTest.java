/*
 * Checks that the cleaning task kills only running processes that are neither the launcher's own
 * nor installed as system packages. The test installs one system and one third-party package and
 * gives the shadow activity manager five processes. It runs CleanTask on the activity and blocks
 * for its result, then checks the count, order and system flag of the reported processes. Last, it
 * checks which package name the shadow recorded from killBackgroundProcesses.
 */
package com.tallalia.launchergo.clean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.tallalia.launchergo.HostShadows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivityManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = HostShadows.ProcessMemory.class)
public class CleanTaskTest {

    private static ActivityManager.RunningAppProcessInfo process(String name, int pid) {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(name, pid, null);
        // Derives a distinct uid from the pid, so pid 3 gets uid 10003, the first app uid plus
        // three.
        info.uid = 10000 + pid;
        return info;
    }

    private static void install(Activity activity, String packageName, boolean system) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        // FLAG_SYSTEM is the only flag ever set, so a non-system package has flags of 0.
        info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        // Registering the package lets a lookup by process name find it; a name with no installed
        // package stays unknown to the task.
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    @Test
    public void killsThirdPartyAndUnknownProcessesOnly() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        install(activity, "com.example.system", true);
        install(activity, "com.example.game", false);
        List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<>();
        // The launcher's own process (pid 1) is expected to be skipped.
        processes.add(process(activity.getPackageName(), 1));
        processes.add(process("com.example.system", 2));
        processes.add(process("com.example.game", 3));
        // No package named "x" is installed, yet this process is expected to be killed and
        // reported with isSystem true.
        processes.add(process("x:remote", 4));
        // The ":remote" suffix does not get the launcher's own process killed, so the own-package
        // check looks past the suffix.
        processes.add(process(activity.getPackageName() + ":remote", 5));
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        ShadowActivityManager shadowAm = shadowOf(am);
        shadowAm.setProcesses(processes);

        // execute() starts the task and get() blocks until its result is ready; the task holds the
        // activity only through a WeakReference.
        CleanResult result = new CleanTask(new WeakReference<>(activity)).execute().get();

        // Only pids 3 and 4 remain: pid 2 is a system package, and pids 1 and 5 belong to the
        // launcher.
        assertEquals(2, result.getmAppCount());
        List<AppProcessInfo> killed = result.getmAppProcessInfos();
        assertEquals("com.example.game", killed.get(0).processName);
        assertFalse(killed.get(0).isSystem);
        assertEquals("x:remote", killed.get(1).processName);
        assertTrue(killed.get(1).isSystem);
        // "x" is the part of "x:remote" before the colon, so the shadow's last
        // killBackgroundProcesses call received the package name, not the process name.
        assertEquals("x", shadowAm.getBackgroundPackage());
    }
}

/*
 * Stand-in for the support library's context compat class, which can't be had under this name.
 * It hands on to the platform permission check.
 */
package android.support.v4.a;

import android.content.Context;
import android.os.Process;

public class a_2 {

    /** PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED for this process. */
    public static int b(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}

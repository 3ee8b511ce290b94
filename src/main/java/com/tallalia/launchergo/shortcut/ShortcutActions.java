package com.tallalia.launchergo.shortcut;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.tallalia.launchergo.Launcher;

import java.util.List;

public class ShortcutActions {

    /**
     * Ids without a case fall through the switch and return false; a null id throws from the
     * String switch.
     */
    public static Boolean launchShortcut(final Context context, String shortcutId) {
        Boolean shortcutHandled = false;
        switch (shortcutId) {
            case "shortcut:phone":
                shortcutHandled = true;
                try {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    // The context need not be an Activity, and starting an activity from any other
                    // context requires FLAG_ACTIVITY_NEW_TASK.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // No dialer available; nothing to launch.
                }
                break;
            case "shortcut:contacts":
                shortcutHandled = true;
                try {
                    Intent contactIntent = new Intent(Intent.ACTION_MAIN);
                    // The APP_CONTACTS category lets the system resolve whichever contacts app is
                    // installed, instead of naming one.
                    contactIntent.addCategory("android.intent.category.APP_CONTACTS");
                    contactIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(contactIntent);
                } catch (ActivityNotFoundException e) {
                    // No contacts app available; nothing to launch.
                }
                break;
            case "shortcut:mms":
                shortcutHandled = true;
                // createMessagingIntent returns null when no messaging activity exists, and then
                // nothing is launched; unlike the phone and contacts cases, this start has no
                // catch.
                Intent mmsIntent = createMessagingIntent(context);
                if (mmsIntent != null) {
                    context.startActivity(mmsIntent);
                }
                break;
            case "shortcut:browser":
                shortcutHandled = true;
                try {
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.addCategory("android.intent.category.APP_BROWSER");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    openDefaultBrowser(context);
                } catch (Exception e){
                    openDefaultBrowser(context);
                }
                break;
            // This id and the ones that follow, up to search, count as handled but start nothing
            // here.
            case "shortcut:deskclock":
                shortcutHandled = true;
                break;
            case "shortcut:clean":
                shortcutHandled = true;
                break;
            case "shortcut:appstore":
                shortcutHandled = true;
                break;
            case "shortcut:appall":
                shortcutHandled = true;
                break;
            case "shortcut:theme":
                shortcutHandled = true;
                break;
            case "shortcut:keychangeskin":
                shortcutHandled = true;
                break;
            case "shortcut:share":
                shortcutHandled = true;
                break;
            case "shortcut:feedback":
                shortcutHandled = true;
                break;
            case "shortcut:search":
                shortcutHandled = true;
                // Search is the only case that calls into the launcher instead of starting an
                // activity.
                Launcher.getLauncher(context).onSearchRequested();
                break;
        }
        return shortcutHandled;
    }

    public static void openDefaultBrowser(Context context) {
        PackageManager manager = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setData(Uri.parse("http://"));
        List<ResolveInfo> list = manager.queryIntentActivities(intent, PackageManager.GET_INTENT_FILTERS);
        if (list != null && list.size() > 0) {
            ResolveInfo resolveInfo = list.get(0);
            if (resolveInfo.activityInfo != null && resolveInfo.activityInfo.packageName != null) {
                // The package's own launch intent is started, not the activity that matched the
                // query.
                launchPackage(context, resolveInfo.activityInfo.packageName);
            }
        }
    }

    public static void launchPackage(Context context, String packageName) {
        try {
            PackageManager manager = context.getPackageManager();
            // This returns null when the package has no launcher activity. The intent it returns
            // already carries FLAG_ACTIVITY_NEW_TASK, so no flag is added here.
            Intent intent = manager.getLaunchIntentForPackage(packageName);
            if (intent != null) {
                context.startActivity(intent);
            }
        } catch(NoClassDefFoundError e){
            e.printStackTrace();
        }
    }

    public static Intent createMessagingIntent(Context context) {
        String[] component = findActivityComponent(context.getPackageManager(),
                "android.intent.category.APP_MESSAGING");

        // queryComponent yields null when nothing matches, and otherwise the package name followed
        // by the activity class name.
        if (component == null || component.length != 2) {
            return null;
        }

        Intent mmsIntent = new Intent(Intent.ACTION_MAIN);
        // The category is switched from APP_MESSAGING to LAUNCHER, and the explicit component
        // decides which activity opens.
        mmsIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        mmsIntent.setComponent(new ComponentName(
                component[0],
                component[1]));

        if (mmsIntent.getAction() != null
                && mmsIntent.getCategories() != null
                && mmsIntent.getAction().equals(Intent.ACTION_MAIN)
                && mmsIntent.getCategories().contains(Intent.CATEGORY_LAUNCHER)) {
            // NEW_TASK allows the start from a non-Activity context, and RESET_TASK_IF_NEEDED
            // resets an existing messaging task if needed when it is brought forward.
            mmsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        }

        return mmsIntent;
    }

    private static String[] findActivityComponent(PackageManager packageManager, String category) {
        Intent activityIntent = new Intent(Intent.ACTION_MAIN, null);
        activityIntent.addCategory(category);
        return queryComponent(packageManager, activityIntent);
    }

    private static String[] queryComponent(PackageManager packageManager, Intent args) {
        // Flags of 0 return every matching activity, not only those marked default; the first
        // entry supplies both names.
        List<ResolveInfo> items = packageManager.queryIntentActivities(args, 0);
        if (items.size() == 0) {
            return null;
        }
        return new String[] {
                items.get(0).activityInfo.applicationInfo.packageName,
                items.get(0).activityInfo.name
        };
    }

}

/*
 * Puts a clean button onto a launcher layout and starts a cleaning run when the button is tapped.
 * setLauncher must run before bind, because bind inflates the view with the inflater that
 * setLauncher creates. bind then tags the view, routes long presses to the launcher, loads the
 * CleanContainer and calls cleanTask once. performClean is synchronized and does nothing while the
 * workspace is switching state or is in overview mode, or while the container is running.
 */
package com.tallalia.launchergo.shortcut;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tallalia.launchergo.Launcher;
import com.tallalia.launchergo.R;
import com.tallalia.launchergo.ItemInfo;
import com.tallalia.launchergo.clean.CleanContainer;
import com.tallalia.launchergo.clean.CleanMasterView;

public class CleanShortcut extends ShortcutView {

    /**
     * Static, so it is shared by every instance; while it is true, a tap only forwards to
     * CleanMasterView.click and no clean is started.
     */
    public static boolean cleanSkip = false;

    private Launcher launcher;
    private LayoutInflater inflater;
    private CleanMasterView cleanView;
    private CleanContainer container;

    @Override
    public void setLauncher(Launcher launcher) {
        this.launcher = launcher;
        this.inflater = LayoutInflater.from(launcher);
    }

    @Override
    public void bind(ViewGroup layout, ItemInfo info) {
        cleanView = (CleanMasterView) inflater.inflate(
                R.layout.cleanview, layout, false);

        cleanView.setTag(info);

        cleanView.setOnLongClickListener(launcher);

        cleanView.setOnClickListener(new View.OnClickListener() {
           @Override
            public void onClick(View v) {
               performClean();
           }
        });

        container = CleanContainer.getXml(launcher);
        cleanView.cleanTask();

    }

    public synchronized void performClean(){
        if (launcher == null) {
            return;
        }
        if (launcher.getWorkspace().isSwitchingState || launcher.getWorkspace().isInOverviewMode()) {
            return;
        }

        if (cleanSkip || cleanView == null) {
            if (cleanView != null) {
                cleanView.click();
            }
            return;
        }

        if (container == null || container.isRuning) {
            return;
        }
        // This local shadows the field: it is the inner clear_background child handed to the
        // container, while this.cleanView remains the whole inflated view.
        View cleanView = this.cleanView.findViewById(R.id.clear_background);
        container.setStartClean(cleanView);

        this.cleanView.cleanTask();
    }


    @Override
    public View getView() {
        return cleanView;
    }

    @Override
    public void refresh() {
        if(cleanView != null){
            cleanView.refresh();
        }
    }

}

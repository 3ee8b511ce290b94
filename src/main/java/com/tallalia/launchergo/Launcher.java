/*
 * Runs the home screen activity. onCreate reads the grid profile and publishes its icon size to
 * LauncherApp, then inflates the layout and creates the model, shortcut manager and widget host.
 * It then binds each stored item into the workspace. Binding asks the shortcut manager for a
 * custom view first and falls back to createShortcut's icon-and-label view. A long press on the
 * workspace opens the widget picker, and the getters hand the shared objects to other classes.
 */
package com.tallalia.launchergo;

import android.app.Activity;
import android.appwidget.AppWidgetHost;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.tallalia.launchergo.clean.WidgetBitmapExtractor;
import com.tallalia.launchergo.dynamicui.WallpaperColorUtils;
import com.tallalia.launchergo.shortcut.ShortcutActions;
import com.tallalia.launchergo.shortcut.ShortcutManager;
import com.tallalia.launchergo.shortcut.ShortcutView;
import com.tallalia.launchergo.widgets.WidgetPickerDialog;

/**
 * The home screen. A long press opens the shortcut picker.
 */
public class Launcher extends Activity implements View.OnLongClickListener {

    /**
     * The host id passed to AppWidgetHost for this activity's widgets.
     */
    private static final int APPWIDGET_HOST_ID = 1024;

    private ViewGroup dragLayer;
    private Workspace workspace;
    private View blurView;
    private GridProfile gridProfile;
    private LauncherModel model;
    private ShortcutManager shortcutManager;
    private AppWidgetHost appWidgetHost;

    public static Launcher getLauncher(Context context) {
        return (Launcher) context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gridProfile = new GridProfile(this);
        // Set before any item is bound, so LauncherApp.processBitmap scales bitmaps to this icon
        // size for views built during binding.
        LauncherApp.iconWidth = gridProfile.iconSizePx;
        LauncherApp.iconHeight = gridProfile.iconSizePx;
        setContentView(R.layout.launcher);
        dragLayer = findViewById(R.id.drag_layer);
        workspace = findViewById(R.id.workspace);
        blurView = findViewById(R.id.blur_view);
        workspace.setOnLongClickListener(this);

        model = new LauncherModel();
        shortcutManager = new ShortcutManager(this);
        appWidgetHost = new AppWidgetHost(this, APPWIDGET_HOST_ID);
        // Items arrive in _id order, so an item on a later screen may come first; bindItem creates
        // any pages that are missing.
        for (ItemInfo info : model.loadItems(this)) {
            bindItem(info);
        }
        WallpaperColorUtils.updateColorsIfNeeded(this);
    }

    /**
     * Puts a stored item into its page and cells, adding the pages up to its screen.
     */
    private void bindItem(ItemInfo info) {
        // Workspace screen ids are the page count plus one. This loop therefore adds pages until
        // the id exists: with one page and an item on screen 3, it adds pages 2 and 3.
        while (workspace.getScreenWithId(info.screenId) == null) {
            model.createNewScreen(this);
        }
        ShortcutView shortcutView = shortcutManager.createShortcut(info.intent,
                workspace.getScreenWithId(info.screenId), info);
        // When the shortcut manager returns null, the standard icon view is built instead.
        View view = shortcutView != null ? shortcutView.getView() : createShortcut(info);
        // Passing false appends the view after the page's existing children.
        workspace.addInScreen(view, info.container, info.screenId, info.cellX, info.cellY,
                info.spanX, info.spanY, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each time the home screen resumes, the clean shortcut's view is refreshed, if the
        // shortcut manager has one.
        ShortcutView clean = shortcutManager.getShortcut("shortcut:clean");
        if (clean != null) {
            clean.refresh();
        }
    }

    @Override
    protected void onDestroy() {
        shortcutManager.release();
        super.onDestroy();
    }

    @Override
    public boolean onLongClick(View v) {
        new WidgetPickerDialog(this).show();
        // Returning true consumes the long press, so no click follows it.
        return true;
    }

    /**
     * The standard shortcut view: its icon over its title; a click launches the shortcut.
     */
    public View createShortcut(final ItemInfo info) {
        BubbleTextView view = new BubbleTextView(this);
        view.setText(info.title);
        view.setGravity(Gravity.CENTER_HORIZONTAL);
        // The icon bitmap comes from WidgetBitmapExtractor for the item's intent. setBounds is
        // required because setCompoundDrawables, unlike its WithIntrinsicBounds variant, draws
        // with whatever bounds are already set.
        BitmapDrawable icon = new BitmapDrawable(getResources(),
                WidgetBitmapExtractor.extractor(this, info.intent));
        icon.setBounds(0, 0, gridProfile.iconSizePx, gridProfile.iconSizePx);
        view.setCompoundDrawables(null, icon, null, null);
        view.setCompoundDrawablePadding(gridProfile.iconDrawablePaddingPx);
        // The tag carries the ItemInfo, so code holding only the view can find its item.
        view.setTag(info);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShortcutActions.launchShortcut(Launcher.this, info.intent);
            }
        });
        return view;
    }

    public Workspace getWorkspace() {
        return workspace;
    }

    public LauncherModel getModel() {
        return model;
    }

    public ShortcutManager getShortcutViewProvider() {
        return shortcutManager;
    }

    public AppWidgetHost getAppWidgetHost() {
        return appWidgetHost;
    }

    public ViewGroup getDragLayer() {
        return dragLayer;
    }

    public View getBlurView() {
        return blurView;
    }

    public GridProfile getGridProfile() {
        return gridProfile;
    }
}

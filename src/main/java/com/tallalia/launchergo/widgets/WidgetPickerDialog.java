/*
 * Shows a dialog with a grid of addable shortcuts and reacts to taps on it. init inflates the
 * layout, builds the Dialog and wires a WidgetListAdapter over the two parallel static arrays. A
 * tap places the chosen shortcut through ShortcutPlacer, or at position 6 starts the system widget
 * picker, then dismisses the dialog; show and dismiss do nothing while no dialog exists.
 */
package com.tallalia.launchergo.widgets;

import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tallalia.launchergo.Launcher;
import com.tallalia.launchergo.R;

public class WidgetPickerDialog implements AdapterView.OnItemClickListener {
    /**
     * shortcutLabelIds and shortcutIntents are parallel: entry i of each describes grid position
     * i, so both must change together.
     */
    public static final int[] shortcutLabelIds = {
            R.string.inn_widgets_clean,
    };

    public static final String[] shortcutIntents = {
            "shortcut:clean",
    };
    private LayoutInflater inflater;
    private Launcher launcher;

    private View contentView;
    private GridView gridView;
    private TextView titleView;

    private Dialog dialog;

    private WidgetListAdapter adapter;

    public WidgetPickerDialog(Launcher launcher) {
        init(launcher);
    }

    private void init(Launcher launcher) {
        this.launcher = launcher;
        inflater = LayoutInflater.from(launcher);
        contentView = inflater.inflate(R.layout.activity_inn_add_widgets, null);
        dialog = new Dialog(launcher, R.style.innjoo_widgets_dialog);

        titleView = contentView.findViewById(R.id.dialog_title);
        gridView = contentView.findViewById(R.id.gridView);
        // The launcher serves as the adapter's Context, so its content resolver answers the
        // added-shortcut queries.
        adapter = new WidgetListAdapter(launcher, shortcutLabelIds, shortcutIntents);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);

        dialog.setContentView(contentView);

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (launcher == null) {
            return;
        }
        ImageView addedBadge = view.findViewById(R.id.widget_added);
        // The badge visibility the adapter set when the row was bound decides whether the shortcut
        // is already present; a GONE badge shows a toast and keeps the dialog open, and position 6
        // skips this check.
        if (addedBadge.getVisibility() == View.GONE && position != 6) {
            Toast.makeText(launcher, R.string.widget_added, Toast.LENGTH_SHORT).show();
            return;
        }
        // Positions map to fixed shortcut intent strings for ShortcutPlacer; a position with no
        // case simply dismisses the dialog.
        switch (position) {
            case 0:
                ShortcutPlacer.placeShortcut(launcher, "shortcut:clean");
                break;
            case 1:
                ShortcutPlacer.placeShortcut(launcher, "shortcut:deskclock");
                break;
            case 2:
                ShortcutPlacer.placeShortcut(launcher, "shortcut:search");
                break;
            case 3:
                ShortcutPlacer.placeShortcut(launcher, "shortcut:appall");
                break;
            case 4:
                ShortcutPlacer.placeShortcut(launcher, "shortcut:theme");
                break;
            case 5:
                ShortcutPlacer.placeShortcut(launcher, "shortcut:feedback");
                break;
            case 6:
                startWidgetPicker();
                break;

        }
        // Runs for every tap that passes the badge check, including position 6 after the picker
        // activity has been started.
        dismiss();

    }

    public Dialog getDialog() {
        return dialog;
    }

    public void show() {
        if(dialog!=null){
            dialog.show();
        }
    }

    public void dismiss(){
        if(dialog!=null){
            dialog.dismiss();
        }
    }

    public void startWidgetPicker() {
        if (launcher != null) {
            Intent pickIntent = new Intent(AppWidgetManager.ACTION_APPWIDGET_PICK);
            // A new widget id is allocated from the launcher's host and passed to the picker; the
            // result returns to the launcher's onActivityResult under request code 111.
            int id = launcher.getAppWidgetHost().allocateAppWidgetId();
            pickIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
            launcher.startActivityForResult(pickIntent, 111);
        }
    }

}

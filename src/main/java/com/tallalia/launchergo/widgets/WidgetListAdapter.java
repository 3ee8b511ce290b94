/*
 * Backs a grid of shortcut choices with two parallel arrays, label resource ids and intent
 * strings, matched by position. getView inflates or reuses a row through ViewHolder, fills its
 * icon from ShortcutIconProvider and its label, and sets the added badge from a favorites
 * content-provider query that runs each time the row is bound.
 */
package com.tallalia.launchergo.widgets;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallalia.launchergo.LauncherApp;
import com.tallalia.launchergo.LauncherContract;
import com.tallalia.launchergo.R;

public class WidgetListAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * labelIds drives the count, so intents must be at least as long or getView throws
     * ArrayIndexOutOfBoundsException.
     */
    private int[] labelIds;
    private String[] intents;

    public WidgetListAdapter(Context context, int[] labelIds, String[] intents) {
        this.context = context;
        this.labelIds = labelIds;
        this.intents = intents;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        // A null label array yields an empty list rather than a NullPointerException.
        return labelIds != null ? labelIds.length : 0;
    }

    @Override
    public Object getItem(int position) {
        // Items are the label resource ids boxed as Integer, and the position doubles as the item
        // id.
        return getLabelRes(position);
    }


    public Integer getLabelRes(int position) {
        return labelIds[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view;
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            view = inflater.inflate(R.layout.innjoo_add_widget_dialog_item, parent, false);
            viewHolder.icon = view.findViewById(R.id.widget_icon);
            viewHolder.label = view.findViewById(R.id.widget_label);
            viewHolder.addedBadge = view.findViewById(R.id.widget_added);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            // Recycled rows carry their ViewHolder in the tag, so the child views are not looked
            // up again.
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The provider has no fields, so a new one per row changes nothing; a null bitmap from it
        // leaves the row with no icon image.
        ShortcutIconProvider widgetIconProvider = new ShortcutIconProvider();

        Bitmap bitmap = widgetIconProvider.loadIcon(context, intents[position], LauncherApp.iconWidth, LauncherApp.iconHeight);
        viewHolder.icon.setImageBitmap(bitmap);
        viewHolder.label.setText(labelIds[position]);

        // A hidden badge marks a shortcut that is already on the desktop
        if (isShortcutAdded(context, intents[position])) {
            viewHolder.addedBadge.setVisibility(View.GONE);
        } else {
            viewHolder.addedBadge.setVisibility(View.VISIBLE);
        }
        return view;
    }

    public Boolean isShortcutAdded(Context context, String intent) {
        ContentResolver cr = context.getContentResolver();
        Cursor c = null;
        try {
            // The LIKE pattern wraps the intent in % wildcards, so any favorite whose intent
            // contains it as a substring counts; e.g. "shortcut:clean" also matches a stored
            // "shortcut:cleaner", and % or _ inside the intent act as wildcards.
            c = cr.query(LauncherContract.Favorites.contentUri
                    , new String[]{"intent"}, "intent like ?"
                    , new String[]{"%" + intent + "%"}, null);
            // A null cursor makes this throw, and the catch turns that, like any query error, into
            // false; finally closes only a non-null cursor.
            if (c.moveToFirst()) {
                return true;
            }
        } catch (Exception e) {
            return false;
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return false;
    }

    static class ViewHolder {
        ImageView icon;
        TextView label;
        ImageView addedBadge;
    }

}

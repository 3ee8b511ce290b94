/*
 * Turns intents into ItemInfo records and stores them as favorites rows through the content
 * resolver. It also reads every row back at startup. createNewScreen only delegates to the
 * workspace. addItem writes a row and keeps the new row id on the item, and loadItems rebuilds
 * items in _id order.
 */
package com.tallalia.launchergo;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.tallalia.launchergo.shortcut.ShortcutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Creates home screen pages and items, and keeps the items in the favorites table.
 */
public class LauncherModel {

    /**
     * Adds a page to the workspace.
     * @return its screen id
     */
    public long createNewScreen(Launcher launcher) {
        return launcher.getWorkspace().addScreen();
    }

    public ItemInfo createShortcutInfo(Launcher launcher, String intent, long container, long screenId,
                                       int cellX, int cellY, int spanX, int spanY) {
        ItemInfo info = new ItemInfo();
        info.intent = intent;
        // The title is looked up from the intent here, so the row addItem writes keeps the title
        // as it was when the item was made.
        info.title = ShortcutManager.getShortcutTitle(launcher, intent);
        info.container = container;
        info.screenId = screenId;
        info.cellX = cellX;
        info.cellY = cellY;
        info.spanX = spanX;
        info.spanY = spanY;
        return info;
    }

    public void addItem(Launcher launcher, ItemInfo info) {
        ContentValues values = new ContentValues();
        // title must be non-null, because toString is called on it.
        values.put("title", info.title.toString());
        values.put("intent", info.intent);
        values.put("container", info.container);
        values.put("screen", info.screenId);
        values.put("cellX", info.cellX);
        values.put("cellY", info.cellY);
        values.put("spanX", info.spanX);
        values.put("spanY", info.spanY);
        // parseId takes the row id from the end of the URI the provider returns: a URI ending in
        // favorites/7 gives 7.
        info.id = ContentUris.parseId(launcher.getContentResolver()
                .insert(LauncherContract.Favorites.contentUri, values));
    }

    /** Every stored item, in the order it was added. */
    public List<ItemInfo> loadItems(Context context) {
        List<ItemInfo> items = new ArrayList<>();
        // The column indexes 0 to 8 read below follow this projection's order.
        Cursor c = context.getContentResolver().query(LauncherContract.Favorites.contentUri,
                new String[]{"_id", "title", "intent", "container", "screen", "cellX", "cellY",
                        "spanX", "spanY"}, null, null, "_id");
        try {
            while (c.moveToNext()) {
                ItemInfo info = new ItemInfo();
                info.id = c.getLong(0);
                info.title = c.getString(1);
                info.intent = c.getString(2);
                info.container = c.getLong(3);
                info.screenId = c.getLong(4);
                info.cellX = c.getInt(5);
                info.cellY = c.getInt(6);
                info.spanX = c.getInt(7);
                info.spanY = c.getInt(8);
                items.add(info);
            }
        } finally {
            // Closed in finally, so the cursor is released even when a read throws.
            c.close();
        }
        return items;
    }
}

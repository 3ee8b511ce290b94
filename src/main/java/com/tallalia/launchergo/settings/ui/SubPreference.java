/*
 * A preference that reads two resource ids from its XML attributes, a primary one and a long-click
 * one, and records which gesture triggered it so the click handler can ask getActiveResId which
 * one applies. A short click resets the choice to the primary id. A long click is accepted only
 * when a long-click id was set; it sets the flag, then runs the same click path.
 */
package com.tallalia.launchergo.settings.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;

import com.tallalia.launchergo.R;

public class SubPreference extends Preference implements View.OnLongClickListener {
    private int primaryResId;
    private int secondaryResId;
    /**
     * Set by the most recent gesture and read by getActiveResId; it keeps its value until the next
     * click.
     */
    private boolean longPressed;

    // After a long press the secondary resource is used, otherwise the primary one.
    public int getActiveResId() {
        return longPressed ? secondaryResId : primaryResId;
    }

    public SubPreference(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SubPreference);
        int index;
        // Only attributes present in the XML are visited; an absent attribute leaves its id at 0.
        // Iteration order does not matter because each case writes a different field.
        for (int i = a.getIndexCount() - 1; i >= 0; --i) {
            index = a.getIndex(i);
            switch (index) {
                case R.styleable.SubPreference_content:
                    primaryResId = a.getResourceId(index, 0);
                    break;
                case R.styleable.SubPreference_longClickContent:
                    secondaryResId = a.getResourceId(index, 0);
                    break;
            }
        }
        a.recycle();

        setFragment("");
    }

    @Override
    protected void onClick() {
        // Reset before super.onClick so that any handler called from it already sees the primary
        // id.
        longPressed = false;
        super.onClick();
    }

    @Override
    public boolean onLongClick(View v) {
        // Without a long-click id the press is declined by returning false, so the view does not
        // treat it as consumed.
        if (secondaryResId != 0) {
            longPressed = true;
            // Calls the superclass directly because this class's own onClick override would clear
            // the flag just set.
            super.onClick();
            return true;
        }
        return false;
    }
}

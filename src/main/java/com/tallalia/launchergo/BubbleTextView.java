package com.tallalia.launchergo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The label and icon of a shortcut on the home screen.
 */
public class BubbleTextView extends TextView {

    public BubbleTextView(Context context) {
        super(context);
    }

    public BubbleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

/*
 * Stand-in for the support library's action-bar activity, which can't be had under this name.
 * It hands on to the platform Activity and its ActionBar.
 */
package android.support.v7.app;

import android.app.ActionBar;
import android.app.Activity;

public class c_2 extends Activity {

    /** The action bar of this activity. */
    public Bar g() {
        return new Bar(getActionBar());
    }

    public static class Bar {
        private final ActionBar actionBar;

        Bar(ActionBar actionBar) {
            this.actionBar = actionBar;
        }

        /** Shows the up arrow. */
        public void a(boolean showHomeAsUp) {
            actionBar.setDisplayHomeAsUpEnabled(showHomeAsUp);
        }

        /** Sets the title. */
        public void a(CharSequence title) {
            actionBar.setTitle(title);
        }
    }
}

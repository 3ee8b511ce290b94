/*
 * Stand-in for the support library's notification compat class, which can't be had under this
 * name. Its builder hands on to the platform Notification.Builder.
 */
package android.support.v4.app;

import android.app.Notification;
import android.content.Context;

public class ab {

    public static class d {
        private final Notification.Builder builder;

        public d(Context context, String channelId) {
            builder = new Notification.Builder(context, channelId);
        }

        /** Sets the title. */
        public d a(CharSequence title) {
            builder.setContentTitle(title);
            return this;
        }

        /** Sets the text. */
        public d b(CharSequence text) {
            builder.setContentText(text);
            return this;
        }

        /** Builds the notification. */
        public Notification a() {
            return builder.build();
        }
    }
}

// Stand-in for androidx.core's NotificationCompat: the app's builder calls, on Notification.Builder.
package androidx.core.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

public class NotificationCompat {
    /**
     * Here a Notification.Builder subclass; androidx's NotificationCompat.Builder is a separate
     * class, not a Notification.Builder.
     */
    public static class Builder extends Notification.Builder {
        public Builder(Context context, String channelId) {
            super(context, channelId);
        }

        public Builder i(PendingIntent intent) {
            setContentIntent(intent);
            return this;
        }

        public Builder k(CharSequence title) {
            setContentTitle(title);
            return this;
        }

        public Builder j(CharSequence text) {
            setContentText(text);
            return this;
        }

        @Override
        public Builder addAction(int icon, CharSequence title, PendingIntent intent) {
            super.addAction(icon, title, intent);
            return this;
        }

        public Builder p(boolean ongoing) {
            setOngoing(ongoing);
            return this;
        }

        public Builder s(int icon) {
            setSmallIcon(icon);
            return this;
        }

        public Notification c() {
            return build();
        }
    }
}

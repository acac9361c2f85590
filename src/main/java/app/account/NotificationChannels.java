/*
 * Looks up an existing notification channel by a fixed id. NotificationManager returns null when
 * no channel with that id has been created.
 */
package app.account;

import android.app.NotificationChannel;
import android.app.NotificationManager;

public final class NotificationChannels {
    public static NotificationChannel getBreakingNewsChannel(NotificationManager notificationManager) {
        return notificationManager.getNotificationChannel("com.evsanor.pressreader.android.channel_breaking_news");
    }
}

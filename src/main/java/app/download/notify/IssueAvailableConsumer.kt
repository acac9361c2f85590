/*
 * Consumer of download events that posts an "issue available" notification for the wrapped library
 * item. It uses the shared per-issue ID, so a later completion notification for the same issue
 * replaces it.
 */
package app.download.notify

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import app.di3.AppContext
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.core.downloading.DownloadService
import com.evsanor.pressreader.android.deeplinking.DeepLinkItem
import java.util.Locale

class IssueAvailableConsumer(private val service: DownloadService) : io.reactivex.functions.Consumer<Any> {

    override fun accept(item: Any) {
        // Any object other than a DownloadItemHolder throws ClassCastException here.
        item as DownloadItemHolder
        val context = service.baseContext

        val mi = item.item

        //2. Prepare and set main builder
        if (!AppContext.getInstance().appConfiguration.features.hideDownloadNotifications) {
            val builder = AppContext.getInstance().notificationHelper.buildNotification(
                    AppContext.getInstance().context,
                    null,
                    DeepLinkItem.MyLibrary(cid = mi.cid),
                    context.getString(R.string.auto_download_issue_available, mi.title),
                    mi.getIssueInfo().formatDate(context.getString(R.string.date_format_1), Locale.getDefault()),
                    "com.evsanor.pressreader.android.channel_download"
            )

            builder.setAutoCancel(true)
            // Overrides the constructor's channel with applicationId + ".issue".
            builder.setChannelId(DownloadNotifications.channelIdFor(DownloadNotifications.CHANNEL_ISSUE))
            val mNotifyMgr = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // The id mi.issueId.hashCode() is shared with showIssueCompleteNotification, so the
            // complete notification replaces this one.
            mNotifyMgr.notify(mi.issueId.hashCode(), builder.build())
        }
    }

}

/*
 * Posts and cancels the system notifications for issue downloads. updateDownloadProgress keeps one
 * ongoing summary notification under DOWNLOADING_NOTIFICATION_ID: it reuses a cached builder and
 * totals the progress of the library items that are still downloading. Per-issue notifications use
 * issueId.hashCode() as their ID. showIssueCompleteNotification posts one there,
 * IssueAvailableConsumer posts another there, and onIssueRemoved cancels it. Because the ID is
 * shared, a later notification for the same issue replaces the earlier one. channelIdFor builds
 * every channel ID from the application ID plus a fixed suffix.
 */
package app.download.notify

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import androidx.core.app.NotificationCompat
import androidx.core.graphics.drawable.IconCompat
import app.di3.AppContext
import app.library.MyLibraryItem
import imaging.ImageTransformation
import display.DensityUtils
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.deeplinking.DeepLinkItem
import java.util.Locale

class DownloadNotifications {

    /**
     * Cached summary builder, shared across calls. It is built on first use and set back to null
     * whenever the summary is cancelled, so the next active download rebuilds it.
     */
    @Volatile
    private var summaryNotification: NotificationCompat.Builder? = null

    /**
     * Synchronized so that concurrent callers cannot interleave the rebuild, the totals and the
     * notify or cancel on the shared builder.
     */
    @Synchronized
    fun updateDownloadProgress(context: Context) {
        try {
            //0. prepare notification manager
            val mNotifyMgr = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?

            //1. Prepare and set main builder
            if (summaryNotification == null) {

                // The distinct action makes this intent differ from other main intents when
                // PendingIntents are matched.
                val launch = AppContext.getInstance().intentFactory.createMainIntent()
                launch.putExtra("openDeeplink", DeepLinkItem.MyLibrary())
                launch.action = "OPEN LIBRARY"

                val contentIntent = PendingIntent.getActivity(context, DOWNLOADING_NOTIFICATION_ID,
                        launch, PendingIntent.FLAG_IMMUTABLE)
                val canSeeAsNewspaperOwner = AppContext.getInstance().appConfiguration.features.canSeeAsNewspaperOwner

                val builder = NotificationCompat.Builder(context, "com.evsanor.pressreader.android.channel_download")
                builder.setContentTitle(context.getString(R.string.pr_downloading_notification_text))
                builder.setSmallIcon(android.R.drawable.stat_sys_download)
                // Tapping the summary opens the library only when canSeeAsNewspaperOwner is false;
                // otherwise the notification has no content intent.
                if (!canSeeAsNewspaperOwner) {
                    builder.setContentIntent(contentIntent)
                }

                builder.setOngoing(true)
                builder.setOnlyAlertOnce(true)
                // Replaces the channel passed to the constructor with applicationId +
                // ".downloading".
                builder.setChannelId(DownloadNotifications.channelIdFor(DownloadNotifications.CHANNEL_DOWNLOADING))
                summaryNotification = builder
            }

            val sb = StringBuilder()
            var progress = 0
            var totalProgress = 0
            var totalItems = 0
            // Each counted item adds 100 to the maximum and its own percent to the progress. For
            // example, items at 30% and 80% give progress 110 of 200, two items, and the text "A,
            // B".
            AppContext.getInstance().libraryCatalog.items.forEach { mi ->
                if (mi.isDownloading()) {
                    if (!mi.isStopped && !mi.isComplete()) {
                        if (totalItems > 0) {
                            sb.append(", ")
                        }
                        progress += mi.getProgressPercent()
                        totalProgress += 100
                        totalItems++
                        sb.append(mi.title)
                    }
                }
            }
            // Shows the summary only while some item is unfinished. If every counted item reports
            // 100%, progress equals totalProgress, so the summary is cancelled even though the
            // items are not yet marked complete.
            if (totalProgress > 0 && progress < totalProgress && totalItems > 0) {
                AppContext.getInstance().errorReporter.report(Throwable("totalProgress: $totalProgress, " +
                        "progress: $progress, " +
                        "totalItems: $totalItems, " +
                        "sb: $sb"))
                summaryNotification?.setProgress(totalProgress, progress, false)
                summaryNotification?.setContentText(sb.toString())
                summaryNotification?.setNumber(totalItems)
                mNotifyMgr?.notify(DOWNLOADING_NOTIFICATION_ID, summaryNotification?.build())
            } else {
                AppContext.getInstance().errorReporter.report(Throwable("totalProgress: $totalProgress, " +
                        "progress: $progress, " +
                        "totalItems: $totalItems, " +
                        "sb: $sb"))
                // Dropping the builder makes the next update rebuild it from scratch.
                summaryNotification = null
                mNotifyMgr?.cancel(DOWNLOADING_NOTIFICATION_ID)
            }
        } catch (e: NullPointerException) {
            timber.log.Timber.Forest.d(e)
            AppContext.getInstance().errorReporter.report(e)
        }

    }

    /**
     * The issue's files are gone: its "issue downloaded" notification goes with them and the
     * summary of the active downloads is brought up to date.
     */
    fun onIssueRemoved(item: MyLibraryItem) {
        // Uses the application context, so this can run without a caller-supplied context.
        val context = AppContext.getInstance().context
        val mNotifyMgr = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
        mNotifyMgr?.cancel(item.issueId.hashCode())
        updateDownloadProgress(context)
    }

    companion object {

        const val CHANNEL_ISSUE = 1
        const val CHANNEL_DOWNLOADING = 2
        const val DOWNLOADING_NOTIFICATION_ID = 101

        /**
         * Maps a channel type to applicationId plus a suffix. Any type other than CHANNEL_ISSUE or
         * CHANNEL_DOWNLOADING gets ".default".
         */
        fun channelIdFor(type: Int): String {
            val suffix = when (type) {
                CHANNEL_ISSUE -> ".issue"
                CHANNEL_DOWNLOADING -> ".downloading"
                else -> ".default"
            }
            return AppContext.getInstance().appConfiguration.applicationId + suffix
        }

        fun showIssueCompleteNotification(context: Context, mi: MyLibraryItem) {
            // Runs at most once per pending completion, because both flags are cleared at the end.
            if (!mi.completeNotificationPending) return

            //2. Prepare and set main builder
            val builder = AppContext.getInstance().notificationHelper.buildNotification(
                    AppContext.getInstance().context,
                    null,
                    DeepLinkItem.MyLibrary(cid = mi.cid),
                    mi.title,
                    mi.getIssueInfo().formatDate(context.getString(R.string.date_format_1), Locale.getDefault()),
                    "com.evsanor.pressreader.android.channel_download"
            )
            try {
                // Both Glide get() calls block the calling thread until the bitmap is ready.
                val bitmapSize = DensityUtils.dpToPx(64)
                val squareIcon = com.bumptech.glide.Glide.with(context).asBitmap().load(mi.thumbnailUrl).submit(bitmapSize, bitmapSize).get()
                builder.setLargeIcon(squareIcon)

                // The wide picture is requested at this width and half that height, for example
                // 900 by 450 when the conversion returns 900.
                val width = DensityUtils.dpToPx(450)
                var imageUrl = mi.getImageUrl(width)
                // Falls back to the thumbnail when no image URL is available for this width.
                if (TextUtils.isEmpty(imageUrl)) {
                    imageUrl = mi.thumbnailUrl
                }
                val wideImage = com.bumptech.glide.Glide.with(context)
                        .asBitmap().load(imageUrl)
                        .apply(com.bumptech.glide.request.RequestOptions().transform(ImageTransformation()))
                        .submit(width, width / 2).get()
                //build notification
                builder.setStyle(NotificationCompat.BigPictureStyle().bigPicture(wideImage))
            } catch (e: Throwable) {
                timber.log.Timber.Forest.d(e)
            }

            val intent = AppContext.getInstance().intentFactory.createIssueIntent(mi)
            // Assignment replaces any flags the factory set.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            intent.action = Intent.ACTION_VIEW

            // The per-issue request code keeps each issue's PendingIntent separate. FLAG_ONE_SHOT
            // lets it fire only once.
            val pendingIntent = PendingIntent.getActivity(context, mi.issueId.hashCode(), intent,
                    PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE)
            // The action has no icon (0) and an upper-cased label in the default locale.
            val action = NotificationCompat.Action(0, context.getString(R.string.menu_issue_open).uppercase(Locale.getDefault()),
                    pendingIntent)

            builder.addAction(action)
            builder.setContentIntent(pendingIntent)

            builder.setAutoCancel(true)
            builder.setChannelId(channelIdFor(CHANNEL_ISSUE))

            // Because the ID remains unchanged, the existing notification is updated.
            val mNotifyMgr = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            mNotifyMgr.notify(mi.issueId.hashCode(), builder.build())

            //reset flags
            mi.completeNotificationPending = false
            mi.notifyPending = false
        }
    }
}

/*
 * Builds alert dialogs, progress dialogs and status-bar notifications through static helpers.
 * createSimpleAlert delegates to createAlertDialog with theme -1, meaning no explicit theme.
 * showNotification builds through buildNotification and posts under a fixed id, which
 * cancelNotification also uses, so a new post replaces the earlier one and a cancel removes it.
 */
package app.account

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.view.ContextThemeWrapper
import androidx.appcompat.app.AlertDialog
import androidx.core.app.NotificationCompat
import app.di3.AppContext
import logging.Logger
import androidx.core.content.res.ResourcesCompat
import navigation.NavigationController.ActivityResolver
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.deeplinking.DeepLinkItem

object DialogHelper {

    @JvmStatic
    fun createAlertDialog(context: Context, themeResId: Int, title: String, message: String): AlertDialog {
        // A null activity counts as a live one, so the normal dialog is built.
        val activity = ActivityResolver.resolve(context)
        if (activity?.isFinishing == true) {
            val stack = StringBuilder("")
            var stackTrace: Array<StackTraceElement>? = null
            try {
                stackTrace = Thread.currentThread().stackTrace
            } catch (e: Exception) {
                Logger.error(e)
            }
            // If reading the stack failed, the loop runs over an empty array and the report
            // carries an empty stack.
            for (elem in stackTrace ?: emptyArray<StackTraceElement>()) {
                stack.append(elem.className + " Method " + elem.methodName + " Line=" + elem.lineNumber)
            }
            val msg = "Trying to show alert withing closed activity. $title $message $context Stack: $stack"
            val error = RuntimeException(msg)
            Logger.error(error)
            AppContext.instance.crashReporter.report(error)

            // The activity is finishing, so hand back a dialog that never shows
            return object : AlertDialog(context, 0) {
                override fun show() {
                }
            }
        }
        // -1 is the value createSimpleAlert passes for the builder's default theme; any other
        // value is used as a theme resource.
        val builder = if (themeResId != -1) AlertDialog.Builder(context, themeResId) else AlertDialog.Builder(context)
        builder.setTitle(title)
        builder.setMessage(message)
        builder.setPositiveButton(R.string.btn_ok, DismissButtonListener())
        return builder.create()
    }

    @JvmStatic
    fun createSimpleAlert(context: Context, title: String, message: String): AlertDialog {
        return createAlertDialog(context, -1, title, message)
    }

    @JvmStatic
    fun showNotification(context: Context, title: String, text: String) {
        val builder = buildNotification(context, null, null, title, text, "com.evsanor.pressreader.android.channel")
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.notify(11044, builder.build())
    }

    @JvmStatic
    fun buildNotification(context: Context, deepLink: Uri?, myLibraryData: DeepLinkItem.MyLibrary?,
                          title: String?, text: String, channel: String): NotificationCompat.Builder {
        // deepLink may be null, leaving the intent with no data but still ACTION_VIEW with
        // CLEAR_TOP.
        val intent = AppContext.instance.navigator.newIntent().apply {
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            data = deepLink
            action = Intent.ACTION_VIEW
            // Only https links whose authority is one of the two listed hosts get the extra copy
            // of the link under "branch" and a true "branch_force_new_session" flag.
            if (deepLink != null && deepLink.scheme != null
                    && deepLink.authority != null && deepLink.scheme == "https"
                    && (deepLink.authority == "kiosk.example" || deepLink.authority == "kiosk-alt.example")) {
                putExtra("branch", deepLink)
                putExtra("branch_force_new_session", true)
            }
            // The library item rides along under "openDeeplink" only when given.
            myLibraryData?.let { putExtra("openDeeplink", it) }
        }
        // The request code is 0 without a link, else the link's hash, plus the library item's hash
        // when one is given; for example hashes 10 and 5 give 15. The Int sum can wrap on
        // overflow. Intents that differ only in extras match one PendingIntent unless their codes
        // differ.
        var hash = 0
        if (deepLink != null) {
            hash = deepLink.hashCode()
        }
        // ONE_SHOT lets the PendingIntent fire once; IMMUTABLE keeps senders from filling in the
        // intent.
        val pendingIntent = PendingIntent.getActivity(context, if (myLibraryData != null) hash + myLibraryData.hashCode() else hash,
                intent, PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE)
        val builder = NotificationCompat.Builder(context.applicationContext, channel)
        // The big-text style shows the full text and title when the notification is expanded;
        // setStyle below attaches it to the builder as well.
        val bigText = NotificationCompat.BigTextStyle()
        bigText.setBuilder(builder)
        bigText.bigText(text)
        bigText.setBigContentTitle(title)

        val color = ResourcesCompat.getColor(context.resources, R.color.pressreader_main_green, null)
        return builder.apply {
            setContentTitle(title)
            setSmallIcon(R.drawable.logo_statusbar)
            setColor(color)
            // Auto-cancel removes the notification when the user taps it.
            setAutoCancel(true)
            setContentText(text)
            setStyle(bigText)
            setContentIntent(pendingIntent)
        }
    }

    @JvmStatic
    fun cancelNotification(context: Context) {
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancel(11044)
    }

    @JvmStatic
    fun createProgressDialog(context: Context, message: CharSequence?, indeterminate: Boolean, cancelListener: DialogInterface.OnCancelListener?): ProgressDialog {
        // Any failure while building or showing the themed dialog is logged and a
        // plain ProgressDialog is returned, so callers always get a ProgressDialog. The themed
        // one is already shown on return.
        return try {
            val themedContext = ContextThemeWrapper(context, R.style.Theme_Pressreader_Info_Dialog_Alert)

            ProgressDialog(themedContext).apply {
                setTitle("")
                setMessage(message)
                isIndeterminate = indeterminate
                setCancelable(true)
                setOnCancelListener(cancelListener)
                show()
            }
        } catch (e: Throwable) {
            Logger.error(e)
            // The fallback is neither shown nor themed and carries none of the message,
            // indeterminate flag or cancel listener.
            ProgressDialog(context)
        }
    }
}

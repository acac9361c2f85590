/*
 * Decides what a tap on a catalog newspaper item does: open a complete downloaded copy, warn when
 * offline, or first offer to subscribe the title for automatic downloads of new issues. bindView
 * picks the path and limits how often the offer appears using counters in the state preferences.
 * downloadIssue registers the subscription and then runs a completion callback, and openIssue
 * navigates to the issue. The click listeners in this package call back into both methods, so
 * after a prompt the issue is opened by the chosen button rather than by bindView.
 */
package app.catalog.item

import android.content.Context
import android.view.View
import androidx.appcompat.app.AlertDialog
import app.account.NetworkUtils
import app.account.NewspaperItem
import app.bookopen.ArticleLaunchParams
import app.bookopen.OpenNewspaperHelper
import app.di3.AppContext
import app.gallery.ReaderActivity
import app.gallery.ServiceProvider
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.Publication2 as Newspaper
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import io.reactivex.disposables.CompositeDisposable
import app.documents.DocumentLoader
import java.text.SimpleDateFormat
import java.util.Locale
import navigation.NavigationController
import subscription.SubscriptionManager
import androidx.appcompat.view.ContextThemeWrapper

/**
 * autoDownloadAllowed gates the prompt in bindView, autoDownloadEnabled together with the click's
 * autoDownload flag selects the direct reader path in openIssue, and showServiceName decides
 * whether a service name goes to navigation.
 */
open class AutoDownloadPromptDialog(newspaper: NewspaperItem, subscription: CompositeDisposable, baseUrl: String, width: Int, height: Int, val autoDownloadEnabled: Boolean, val autoDownloadAllowed: Boolean, val showServiceName: Boolean, mode: NewspaperFilter.FilterOption) : BaseNewspaperItem(newspaper, subscription, baseUrl, width, height, mode) {

    override fun bindView(context: Context, view: View, autoDownload: Boolean) {
        val wrappedContext = ContextThemeWrapper(context, R.style.Theme_Pressreader_Info_Dialog_Alert)
        val libraryItem = AppContext.getInstance().getLibrary().findItem(newspaper.getCid(), newspaper.getIssueDate())
        // A complete library copy needs neither network nor prompt, so it opens at once; an
        // incomplete copy is handled like a missing one.
        if (libraryItem != null && libraryItem.isComplete()) {
            openIssue(context, autoDownload)
        } else if (NetworkUtils.isNetworkStateStable()) {
            val service = ServiceProvider.getService()
            // The prompt is offered only when allowed, a service exists and the title has no
            // subscription on it yet; otherwise control falls through to open the issue directly.
            if (autoDownloadAllowed && service != null && SubscriptionManager.findSubscription(service, newspaper.getCid()) == null) {
                val settings = AppContext.getInstance().getSettings()
                val statePrefs = settings.statePrefs
                if (!statePrefs.getBoolean("autodownload_prompt_dont_show", false)) {
                    val autoDownloadPrompt = settings.config.autoDownloadPrompt
                    val maxShownTimes = autoDownloadPrompt.maxShownTimes
                    val intervalDays = autoDownloadPrompt.intervalDays
                    val currentTime = System.currentTimeMillis()
                    // A missing date reads as 0, so on first use the interval check below normally
                    // resets the counter.
                    val promptShownDate = statePrefs.getLong("autodownload_prompt_shown_date", 0L)
                    val shownTimesPrefs = settings.statePrefs
                    // Start counting again once the prompt interval has passed
                    if (currentTime >= intervalDays * 86400000L + promptShownDate) {
                        // For example, with intervalDays 7 and the last prompt at time T, any tap
                        // at or after T plus 604800000 ms clears the count and restores a full
                        // allowance of maxShownTimes prompts.
                        shownTimesPrefs.edit().putInt("autodownload_prompt_shown_times", 0).apply()
                    }
                    val promptShownTimes = shownTimesPrefs.getInt("autodownload_prompt_shown_times", 0)
                    // Once the count reaches maxShownTimes the prompt is skipped until the
                    // interval resets it, and the issue opens directly.
                    if (promptShownTimes < maxShownTimes) {
                        shownTimesPrefs.edit().putInt("autodownload_prompt_shown_times", promptShownTimes + 1).apply()
                        statePrefs.edit().putLong("autodownload_prompt_shown_date", currentTime).apply()
                        val hasSupplements = newspaper.hasSupplements()
                        val currentSettings = AppContext.getInstance().getSettings()
                        val currentMaxShownTimes = currentSettings.config.autoDownloadPrompt.maxShownTimes
                        // The last allowed prompt offers "don't show again" instead of "maybe later"
                        val isLastPrompt = currentSettings.statePrefs.getInt("autodownload_prompt_shown_times", 0) >= currentMaxShownTimes
                        // The count read back is the one just incremented: with maxShownTimes 3
                        // and two earlier prompts it is now 3, so this third prompt is the last
                        // and gets the don't-show-again button.
                        val builder = AlertDialog.Builder(wrappedContext)
                        builder.setTitle(R.string.auto_download_new_issues_question)
                        builder.setMessage(R.string.new_issues_will_be_automatically_downloaded)
                        // Titles with supplements get two download choices that differ only in
                        // whether supplements join the subscription; other titles get one button
                        // that subscribes without them.
                        if (hasSupplements) {
                            builder.setNegativeButton(R.string.main_title_and_supplements, DownloadAllClickListener(this, wrappedContext, service, context, autoDownload))
                            builder.setPositiveButton(R.string.main_title_only, TitleOnlyDownloadClickListener(this, wrappedContext, service, context, autoDownload))
                        } else {
                            builder.setPositiveButton(R.string.auto_download, AutoDownloadClickListener(this, wrappedContext, service, context, autoDownload))
                        }
                        if (isLastPrompt) {
                            builder.setNeutralButton(R.string.dont_show_this_again, DontShowAgainClickListener(this, context, autoDownload))
                        } else {
                            builder.setNeutralButton(R.string.maybe_later, MaybeLaterClickListener(this, context, autoDownload))
                        }
                        builder.show()
                        // Returning skips the direct open below; the chosen button's listener
                        // opens the issue after dismissal or download.
                        return
                    }
                }
            }
            // Reached whenever no prompt was shown: not allowed, no service, already subscribed,
            // opted out, or display limit reached.
            openIssue(context, autoDownload)
        } else {
            // Offline without a complete local copy the issue is not opened; the listener with
            // kind 1 only dismisses this dialog.
            val builder = AlertDialog.Builder(wrappedContext)
            builder.setTitle(R.string.error_no_internet_connection)
            builder.setMessage(R.string.offline_item_click_promt)
            builder.setPositiveButton(R.string.btn_ok, CancelOrDismissClickListener(1, Unit))
            builder.show()
        }
    }

    /**
     * Registers a subscription for this title and runs onComplete once it succeeds; the failure
     * dialog below decides what happens otherwise.
     */
    fun downloadIssue(context: Context, service: Service?, includeSupplements: Boolean, onComplete: () -> Unit) {
        SubscriptionManager.addSubscription(service, newspaper.getCid(), object : SubscriptionManager.Listener {
            override fun onFailure(message: String?) {
                val builder = AlertDialog.Builder(context)
                builder.setTitle(R.string.error_network_error)
                builder.setMessage(message)
                // Retry feeds the same arguments back into downloadIssue, so each further failure
                // shows a fresh error dialog.
                builder.setPositiveButton(R.string.btn_retry, RetryDownloadClickListener(context, service, this@AutoDownloadPromptDialog, onComplete, includeSupplements))
                // Cancel still runs onComplete, so the listeners' follow-up open happens even when
                // the subscription failed.
                builder.setNegativeButton(R.string.btn_cancel, CancelOrDismissClickListener(0, onComplete))
                builder.show()
            }

            override fun onSuccess() {
                onComplete.invoke()
            }
        }, false, true, includeSupplements)
    }

    /**
     * Opens the issue by one of three routes in order: a forced reload in the reader host when
     * automatic download is both enabled and requested, a document viewer for document-type
     * publications, or navigation from the current fragment.
     */
    fun openIssue(context: Context, autoDownload: Boolean) {
        if (autoDownloadEnabled && autoDownload) {
            val host = NavigationController.ActivityResolver.resolveHost(context)
            if (host != null) {
                val activity = host as ReaderActivity
                val newspaperInfo = NewspaperInfo()
                newspaperInfo.cid = newspaper.getCid()
                newspaperInfo.issueDate = newspaper.getIssueDate()
                val openRequest = ArticleLaunchParams.OpenRequest(newspaperInfo)
                openRequest.animated = true
                openRequest.forceReopen = true
                OpenNewspaperHelper.loadAndOpen(activity, openRequest, null, null)
            }
        } else if ((newspaper as Newspaper).publicationType == Newspaper.PublicationType.Document) {
            var sourceInfo = (newspaper as Newspaper).sourceInfo
            // Without source info from the publication, a minimal DocumentInfo is built from the
            // cid, the title (empty if null) and the reading direction, with the other fields
            // null.
            if (sourceInfo == null) {
                val cid = newspaper.getCid()
                val title = newspaper.getTitle() ?: ""
                val direction = if ((newspaper as Newspaper).rightToLeft) "RTL" else "LTR"
                sourceInfo = DocumentLoader.DocumentInfo(cid, title, null, direction, null, null, null)
            }
            OpenNewspaperHelper.openDocument(context as ReaderActivity, sourceInfo)
        } else {
            val fragment = NavigationController.ActivityResolver.resolveFragment(context)
            if (fragment != null) {
                val serviceName = if (showServiceName) newspaper.getServiceName() else null
                val navigation = AppContext.getInstance().getNavigation()
                val cid = newspaper.getCid()
                val issueDate = newspaper.getIssueDate()
                var formattedDate: String? = null
                if (issueDate != null) {
                    // Locale.US keeps the year-month-day digits ASCII whatever the device locale;
                    // a null issue date is passed on as null.
                    formattedDate = SimpleDateFormat("yyyyMMdd", Locale.US).format(issueDate)
                }
                navigation.openIssue(fragment, cid, serviceName, formattedDate, -1)
            }
        }
    }

    companion object {
    }
}

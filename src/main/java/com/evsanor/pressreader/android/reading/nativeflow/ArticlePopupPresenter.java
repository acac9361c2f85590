/*
 * Builds and shows an article action popup whose ActionsConfig depends on the article's issue.
 * showArticle is the entry point. Articles without an issue get a per-article config. Restricted
 * issues get a config read from a cached restrictions file, or fetched from the
 * contentRestrictions/issues endpoint behind a progress dialog. All other articles go to
 * showPlainPopup. Each article popup is made by buildPopup, which attaches PopupCallbacks and
 * records currentPopup, while showSharedPopup builds a page-set popup on its own. Host must be
 * assigned before any popup is shown, and the public issue and service fields are read by sharing,
 * listening rules and the shared popup.
 */
package com.evsanor.pressreader.android.reading.nativeflow;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import app.actions.ActionsConfig;

import app.articledetails.ActionMenuPresenter;
import app.articledetails.ArticleLoadErrorHandler;
import app.articledetails.ArticleLoadSuccessHandler;
import app.articledetails.IssueChangeCancelHandler;
import app.articledetails.ReaderCancelListener;
import app.articledetails.ReadingSource;
import app.articledetails.SmartPopupWindow;

import io.reactivex.Single;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.evsanor.bp.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.ServiceManager;
import com.evsanor.pressreader.android.core.net.ApiRequest;
import com.evsanor.pressreader.android.reading.nativeflow.views.ArticleToolsBlock;

import app.config.AppConfiguration;

import pages.PageSet;

import app.di3.AppContext;

import app.account.StorageUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import app.library.MyLibraryItem;

import logging.Logger;

import app.layout2.Article;
import app.layout2.IssueInfo;
import app.layout2.Page;

import navigation.NavigationController;

import observers.ConsumerObserver;

import restrictions.RestrictionsParser;

import io.reactivex.android.schedulers.AndroidSchedulers;

import app.search.QueryPayload;

import app.storage.FileIO;

import io.reactivex.disposables.CompositeDisposable;


public final class ArticlePopupPresenter {

    public final Context context;
    /**
     * Cleared at the start of each showArticle, so a restrictions request still pending from an
     * earlier tap is disposed before a new popup is prepared.
     */
    public final CompositeDisposable subscriptions = new CompositeDisposable();
    /**
     * Takes priority over the article's own issue record in shareArticle, and feeds the listening
     * rule in showPlainPopup.
     */
    public MyLibraryItem issue;
    public Service service;
    /**
     * Volatile, and copied to a local in dismissProgress, so the null check and the dismiss act on
     * the same instance even if the field is replaced meanwhile.
     */
    public volatile ProgressDialog progressDialog;
    /**
     * Set by buildPopup and showSharedPopup; the code here only replaces the reference and never
     * dismisses the previous popup.
     */
    public SmartPopupWindow currentPopup;
    public Host host;

    public ArticlePopupPresenter(Context context) {
        this.context = context;
    }

    /**
     * Looks up the service named by the article's issue record. When the article has no issue or
     * no record, the name stays null and that null is passed on to ServiceManager.getService.
     */
    public static Service getService(Article article) {
        final ServiceManager sm = AppContext.getInstance().getServiceManager();
        IssueInfo issueInfo = article.publication;
        String serviceName = null;
        if (issueInfo != null && issueInfo.getIssueRecord() != null) {
            serviceName = issueInfo.getIssueRecord().getServiceName();
        }
        return sm.getService(serviceName);
    }

    /**
     * Translation is allowed only when the translation feature is enabled in configuration, and
     * then either the subscription includes it or the user's setting turns it on. A disabled
     * feature overrides both of those.
     */
    public static boolean isPopupAllowed() {
        if (!AppContext.getInstance().getAppConfiguration().translationConfig.enabled) {
            return false;
        }
        return AppContext.getInstance().getAppConfiguration().subscriptionConfig.translationIncluded
                || AppContext.getInstance().settings.translationEnabled.get();
    }

    /**
     * With a config given, the popup uses the article's issue and service. With no config and an
     * issue record present, the service is re-resolved from the record's service name and the
     * config comes from ActionsConfig.forPublication. With no config and no record, null is passed
     * as the config.
     */
    public SmartPopupWindow buildPopup(Article article, ActionsConfig config) {
        if (config != null) {
            // The &= can only clear the flag; it never turns translation on when the caller had it
            // off.
            config.translationEnabled &= isPopupAllowed();
        }
        PopupCallbacks actions = new PopupCallbacks(this, article);
        Activity activity = NavigationController.ActivityResolver.getActivity(context);
        AppContext.getInstance().getServiceManager().getActiveService();
        Service service = getService(article);
        IssueInfo issue = article.publication;
        ReadingSource viewType = host.getViewType();
        MyLibraryItem issueData = null;
        if (config == null && issue != null && issue.getIssueRecord() != null) {
            issueData = issue.getIssueRecord();
            service = AppContext.getInstance().getServiceManager().getService(issueData.getServiceName());
        }
        SmartPopupWindow popup;
        if (issueData != null) {
            popup = new SmartPopupWindow(activity, viewType, issueData.getIssueInfo(), service, ActionsConfig.forPublication(service, issueData));
        } else {
            popup = new SmartPopupWindow(activity, viewType, issue, service, config);
        }
        // The callbacks route popup actions back to this presenter and its host.
        popup.actions = actions;
        currentPopup = popup;
        return popup;
    }

    /**
     * Does nothing when no dialog exists. Otherwise it dismisses the dialog if still visible and
     * clears the field, so showArticle creates a fresh one next time.
     */
    public void dismissProgress() {
        ProgressDialog progressDialog = this.progressDialog;
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            this.progressDialog = null;
        }
    }

    /**
     * Builds the share bundle from the host's shared object if there is one, else from the
     * article. When an issue record is known, it adds the issue's title, year, version and the
     * service field's name, plus the record's current page under issue_page, before opening the
     * share screen.
     */
    public void shareArticle(Article article) {
        Bundle navigationState = new Bundle();
        MyLibraryItem issueData = issue;
        if (issueData == null) {
            IssueInfo issue = article.publication;
            if (issue != null) {
                issueData = issue.getIssueRecord();
            }
        }
        if (article != null) {
            final Object serializable = host.getSharedObject();
            if (serializable != null) {
                Log.v("ArticlePopupPresenter", "shared object: " + serializable);
                navigationState = AppContext.getInstance().getNavigationController().createShareBundle(serializable, article.getPrimaryShortTitle());
            } else {
                Log.v("ArticlePopupPresenter", "shared article: " + article);
                navigationState = AppContext.getInstance().getNavigationController().createShareBundle(article, article.getPrimaryShortTitle());
            }
        }
        // The issue bundle needs the service field to be set whenever an issue record is found.
        if (issueData != null) {
            IssueInfo issue = issueData.getIssueInfo();
            navigationState.putAll(AppContext.getInstance().getNavigationController().createIssueBundle(
                    issue.getTitle(), issue.getYear(), issue.getVersion(), false, service.getName()));
            navigationState.putInt("issue_page", issueData.currentPage);
        }
        AppContext.getInstance().getNavigationController().openShare(
                NavigationController.ActivityResolver.getHost(context), navigationState, -1);
    }

    /**
     * Clears any pending request and progress dialog, then picks one of three paths based on the
     * article's issue and whether its record is restricted.
     */
    public void showArticle(final int x, final int y, final View anchorView, final Article article, final boolean allowProlongTextView) {
        subscriptions.clear();
        dismissProgress();
        final IssueInfo issue = article.publication;
        if (issue == null) {
            // With no issue, the config comes straight from the article and printing is switched
            // off; the page number falls back to 0 when the article has no thumbnail page.
            SmartPopupWindow popup = buildPopup(article, ActionsConfig.forArticle(getService(article), article));
            popup.config.printingEnabled = false;
            popup.anchorView = anchorView;
            Page page = article.thumbnail;
            popup.showForArticle(article, x, y, page != null ? page.pageNumber : 0);
        } else if (issue.getIssueRecord() != null && issue.getIssueRecord().isRestricted()) {
            // Restrictions are cached as one file per issue, named by the issue id, in the
            // restrictions cache subdirectory. A readable cached file skips the network request
            // entirely.
            final File f = new File(StorageUtils.getSubCacheDir("restrictions"), issue.getIssueId());
            final MyLibraryItem libraryItem = issue.getIssueRecord();
            final Service service = getService(article);
            ActionsConfig config = null;
            try {
                if (f.exists()) {
                    final JsonParser parser = new JsonParser();
                    final JsonElement element = parser.parse(FileIO.readAll(new FileInputStream(f)).toString());
                    if (element != null) {
                        config = ActionsConfig.fromJson(element.getAsJsonObject(), libraryItem, service);
                    }
                }
            } catch (IOException e) {
                // An IOException while reading is only logged and leaves config null, so the code
                // falls through to the network request.
                Logger.logError(e);
            }
            if (config != null) {
                showWithOptions(article, anchorView, x, y, config);
                return;
            }
            // A dialog that is still showing is reused, so repeated taps while a request is
            // pending do not stack dialogs. Cancelling it, including by touching outside, goes to
            // ReaderCancelListener.
            if (progressDialog == null || !progressDialog.isShowing()) {
                progressDialog = AppContext.getInstance().getDialogHelper().createProgressDialog(context,
                        AppContext.getInstance().applicationContext.getResources().getString(R.string.dlg_processing), true, null);
                progressDialog.setCanceledOnTouchOutside(true);
                progressDialog.setOnCancelListener(new ReaderCancelListener(this));
            }
            // Restrictions are not cached yet, so request them for this issue
            String issueId = issue.getIssueId();
            MyLibraryItem issueRecord = issue.getIssueRecord();
            Service requestService = getService(article);
            ApiRequest request = new ApiRequest(requestService, "contentRestrictions/issues");
            request.addQueryParameter("issues", issueId);
            Single<JsonElement> response = request.get();
            RestrictionsParser mapper = new RestrictionsParser(issueId, issueRecord, requestService);
            // RestrictionsParser maps the JSON response for this issue, and the result is observed
            // on the Android main thread. The success and error handlers receive the same tap
            // position and anchor view as this call.
            Single task = response.map(mapper).observeOn(AndroidSchedulers.mainThread());
            ConsumerObserver observer = new ConsumerObserver<>(
                    new ArticleLoadSuccessHandler(this, article, anchorView, x, y),
                    new ArticleLoadErrorHandler(this, article, anchorView, x, y, allowProlongTextView));
            task.subscribe(observer);
            // Registering the observer lets the next showArticle dispose it through
            // subscriptions.clear().
            subscriptions.add(observer);
        } else {
            showPlainPopup(x, y, anchorView, article, allowProlongTextView);
        }
    }

    /**
     * buildPopup with a null config takes its options from the issue record when there is one, and
     * this method then narrows those options.
     */
    public void showPlainPopup(int x, int y, View anchorView, Article article, boolean allowProlongTextView) {
        final AppConfiguration ac = AppContext.getInstance().getAppConfiguration();
        SmartPopupWindow popup = buildPopup(article, null);
        ActionsConfig config = popup.config;
        // Translation is narrowed here because buildPopup skips that step when it is given a null
        // config.
        config.translationEnabled &= isPopupAllowed();
        config.textViewingEnabled = false;
        config.pageViewingEnabled = ac.articleTools.pageView;
        config.printingEnabled = false;
        // && binds tighter than ||, so listeningEnabled ends up true only when article tools allow
        // listening and the issue field is either null or supports radio. For example, with
        // listening allowed and issue null, listeningEnabled is true.
        boolean proEditionPermits = issue != null && !issue.isRadioSupported() || !ac.articleTools.listening;
        config.listeningEnabled = !proEditionPermits;
        // Unless the text view may be prolonged, listening is further limited by ArticleToolsBlock
        // and the record's radio support, and commenting, bookmarks and general sharing are turned
        // off.
        if (!allowProlongTextView) {
            if (ArticleToolsBlock.Companion.shouldDisableListening(article, config, ac)) {
                config.listeningEnabled = false;
            }
            if (article.publication.getIssueRecord() != null) {
                config.listeningEnabled &= article.publication.getIssueRecord().isRadioSupported();
            }
            config.commentingEnabled = false;
            config.bookmarksEnabled = false;
            config.generalSharing = false;
        }
        popup.anchorView = anchorView;
        Page page = article.thumbnail;
        popup.showForArticle(article, x, y, page != null ? page.pageNumber : 0);
    }

    /**
     * Shows a popup for a whole page set rather than one article. It skips buildPopup, uses
     * ActionMenuPresenter for its actions and the presenter's service field, enables general
     * sharing, and disables text and page viewing.
     */
    public void showSharedPopup(PageSet pageSet, View anchorView) {
        ActionsConfig config = ActionsConfig.forArticle(service, null);
        ActionMenuPresenter callbacks = new ActionMenuPresenter();
        Activity activity = NavigationController.ActivityResolver.getActivity(context);
        AppContext.getInstance().getServiceManager().getActiveService();
        SmartPopupWindow popup = new SmartPopupWindow(activity, host.getViewType(), null, service, config);
        popup.actions = callbacks;
        currentPopup = popup;
        popup.anchorView = anchorView;
        // The edits below are made on popup.config, the config the popup holds.
        config = popup.config;
        config.textViewingEnabled = false;
        config.pageViewingEnabled = false;
        config.generalSharing = true;
        popup.showPopup(null, pageSet, true, false,
                true, 0, 0, 0,
                true, false, false);
    }


    /**
     * Used once restrictions are known, where the given config drives the popup and buildPopup
     * narrows its translation flag. Text viewing and printing are off, page viewing follows app
     * configuration, and listening stays on only when both the restrictions config and article
     * tools allow it.
     */
    public void showWithOptions(Article article, View anchorView, int x, int y, ActionsConfig config) {
        SmartPopupWindow popup = buildPopup(article, config);
        ActionsConfig popupConfig = popup.config;
        popupConfig.textViewingEnabled = false;
        popupConfig.pageViewingEnabled = AppContext.getInstance().getAppConfiguration().articleTools.pageView;
        popupConfig.printingEnabled = false;
        popupConfig.listeningEnabled = config.listeningEnabled && AppContext.getInstance().getAppConfiguration().articleTools.listening;
        popup.anchorView = anchorView;
        Page page = article.thumbnail;
        popup.showForArticle(article, x, y, page != null ? page.pageNumber : 0);
    }

    /**
     * Records an article text-screen view, then navigates. The activity resolved from the context
     * must be a FragmentActivity, or the cast throws.
     */
    public void openArticle(Article article, String pageNumber, boolean allowProlongTextView) {
        AppContext.getInstance().readingTracker.trackArticleTextScreen((androidx.fragment.app.FragmentActivity) NavigationController.ActivityResolver.getActivity(context), article);
        AppContext.getInstance().getNavigationController().openArticle(context, article, pageNumber, allowProlongTextView, new IssueChangeCancelHandler(this));
    }

    /**
     * getViewType is passed to every SmartPopupWindow and is compared with TextView in
     * PopupCallbacks to decide allowProlongTextView. PopupCallbacks forwards most popup actions to
     * the remaining methods.
     */
    public interface Host {

        ReadingSource getViewType();

        /**
         * When this returns non-null, shareArticle shares this object instead of the article.
         */
        Object getSharedObject();

        void onLongPress(Article article, View contextView);

        void onCommentAction(QueryPayload query);

        void onMessage(String pageId);

        void onDelete(Article article);

        void onShare(Article article);
    }
}

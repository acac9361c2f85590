/*
 * Hosts a full-screen, transparent WebView that loads a local popups.html page and drives it
 * through TextViewAPI JavaScript calls. The page talks back through a JsBridge object registered
 * as "jwindow". JsBridge.call dispatches the page's cmd URLs to Runnables posted on the UI
 * handler, to direct JavaScript replies, or to other app components. The page's "ready" command
 * sends the issue data and then the online state. setOnlineState builds that state on a background
 * pool and sets onlineStateReady, and the show methods poll that flag every 250 ms before showing
 * anything. runJs is the single outlet for script commands: it may be called from any thread and
 * always hands the command to the UI handler. Reachability changes arrive in accept, which can
 * switch the service and resend the state. release tears everything down.
 */
package app.popup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonElement;
import com.evsanor.bp.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.Publication2;
import com.evsanor.pressreader.android.core.net.AuthService;
import com.evsanor.pressreader.android.search.SearchView;

import app.account.NetworkUtils;
import app.account.ServiceReachability;
import app.account.ThreadPoolManager;
import app.account.UiHandlerHolder;
import app.actions.ActionsConfig;
import app.actions.ActionsConfigProvider;
import app.actions.ArticleEventAdapter;
import app.articles2.RetryAuthListener;
import app.authdialog.AuthHost;
import app.authdialog.OAuthDialog;
import app.books.catalog.UiProviderManager;
import app.catalog3.HomeFeedRequests;
import app.config.AppSettings;
import app.di3.AppContext;
import display.DensityUtils;
import app.layout2.IssueInfo;
import app.library.MyLibraryItem;
import logging.Logger;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.CompositeDisposable;
import app.search.DispatchRunnable;
import app.search.QueryPayload;
import app.ui.ViewTask;
import web.UrlParams;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public final class PopupDialog extends Dialog implements ServiceReachability.ReachabilityListener, ActionsConfigProvider {

    public final class JsBridge {
        public final PopupDialog popup;
        public final PopupDialog dialog;

        public JsBridge() {
            popup = PopupDialog.this;
            dialog = popup;
        }

        public @JavascriptInterface
        void call(final String url) {
            String message = "requestFromHtmlView " + url;
            Logger.Root tree = Logger.tree;
            tree.tag(PopupDialog.class.getSimpleName());
            tree.debug(message);
            // Plain web URLs are treated as external sign-in pages and opened in an OAuth dialog.
            // Any other value is parsed as a command string whose "cmd" parameter picks the
            // branch.
            if (url.startsWith("http://") || url.startsWith("https://")) {
                UiHandlerHolder.init();
                UiHandlerHolder.handler.post(new ExternalAuthRunnable(this, url));
                return;
            }
            HashMap<String, String> params = UrlParams.parse(url);
            String cmd = params.remove("cmd");
            if (cmd.equalsIgnoreCase("modalSet")) {
                UiHandlerHolder.init();
                UiHandlerHolder.handler.post(new ArticleBounds(this));
            } else if (cmd.equalsIgnoreCase("modalReset")) {
                if (!activity.isFinishing()) {
                    UiHandlerHolder.init();
                    UiHandlerHolder.handler.post(PopupDialog.this::dismiss);
                }
            } else if (cmd.equalsIgnoreCase("init")) {
                String model = Build.MODEL;
                // A DensityUtils.screenSize value above 3 reports the device as a tablet.
                String dt = DensityUtils.screenSize > 3 ? "Tablet" : "Phone";
                String dn = Build.DISPLAY;
                String osv = Build.VERSION.RELEASE;
                String mf = Build.MANUFACTURER;
                String css = AppContext.getInstance().context.getString(R.string.smart_flow_custom_css);
                String lng = RetryAuthListener.toLanguageCode(Locale.getDefault().getLanguage()) + "-" + Locale.getDefault().getCountry().toLowerCase();
                String params2 = "{systemName:'Android', deviceModel:'" + model + "', deviceType:'" + dt + "', deviceName:'" + dn + "', "
                        + "osVer:'" + osv + "', manufacturer:'" + mf + "', debug:'0', applycss:'" + css + "', uiLanguage:'" + lng + "' }";
                PopupDialog.this.runJs("TextViewAPI.Init(" + params2 + ")");
                PopupDialog.this.runJs("TextViewAPI.SetUrlsProvider({serviceUrl:'" + AppSettings.urls.getServiceUrl(service) + "'})");
                // This is "0" only when a service is known and it is not a device account. A null
                // service reports "1".
                final String IsDeviceAccount = service != null && !service.isDeviceAccount() ? "0" : "1";

                // Smart flow is reported enabled ("0") only when the feature flag is on and there
                // is a current issue that is not smartflowDisabled and has getEnableSmart() set.
                // Without an issue the value is always "1".
                final String SFisDisabled = AppContext.getInstance().getFeatures().isSmartFlowEnabled() && (issue == null ? false : !issue.smartflowDisabled && issue.getEnableSmart()) ? "0" : "1";
                PopupDialog.this.runJs("TextViewAPI.Parameters({ IsDeviceAccount:" + IsDeviceAccount + ", noEventStream:1"
                        + ", SFisDisabled:" + SFisDisabled + ", enableOpinions:0, allowDeviceAccountSharing: 0})");
                PopupDialog.this.runJs("TextViewAPI.contextMenuOverride('share')");
                PopupDialog.this.runJs("TextViewAPI.ActionsConfig({config: {native: {sharing: {email: true, facebook:true, twitter:true}}}})");
                // Tells the page about every configured external auth provider, so it can later
                // ask for one by id through the "externalAuthentication" command.
                for (AuthHost auth : AppContext.getInstance().getAuthProviderManager().providers.values()) {
                    PopupDialog.this.runJs("TextViewAPI.registerExternalAuthentication('" + auth.getId() + "')");
                }

            } else if (cmd.equalsIgnoreCase("ready")) {
                // initIssue is called only when there is an issue. The online state is sent
                // afterwards without a reset, and once that finishes, onlineStateReady unblocks
                // the show methods.
                if (issue != null) {
                    initIssue(actions);
                }
                setOnlineState(false);
            } else if (cmd.equalsIgnoreCase("updateOnlineState")) {
                // The same as the ready path, except that reset is true, which is passed on to
                // HomeFeedRequests.loadPreload.
                setOnlineState(true);
            } else if (cmd.equalsIgnoreCase("share") || cmd.startsWith("share.")) {
                if (params.containsKey("tokens")) {
                    // With tokens, the page is asked to return the waiting data through
                    // jwindow.share. For example, cmd "share.email" becomes jwindow.share('email',
                    // ...), and a bare "share" is passed as 'share'.
                    PopupDialog.this.runJs("jwindow.share('" + cmd.replace("share.", "") + "',TextViewAPI.getWaitingData('" + params.get("tokens") + "'))");
                } else {
                    UiHandlerHolder.init();
                    UiHandlerHolder.handler.post(new ViewTask(1, this));
                }
            } else if (cmd.equalsIgnoreCase("listen")) {
                if (listener != null) {
                    UiHandlerHolder.init();
                    UiHandlerHolder.handler.post(new ListenRunnable(this));
                }
            } else if (cmd.equalsIgnoreCase("print")) {
                // Printing is a no-op here.
            } else if (cmd.equalsIgnoreCase("textview")) {
                if (listener != null) {
                    UiHandlerHolder.init();
                    UiHandlerHolder.handler.post(new SearchListener(this));
                }
            } else if (cmd.equalsIgnoreCase("pageview")) {
                // Without artid or issueid, and also for the current issue, control falls through
                // to the listener notification at the end of this branch.
                if (params.containsKey("artid") || params.containsKey("issueid")) {
                    String artId = params.get("artid");
                    String issueId = params.get("issueid");
                    String pageId = params.get("page");
                    String listIndex = params.get("listIndex");

                    // A different issue is opened instead of being handled in this popup. The
                    // first four characters of issueid are used as the publication id.
                    if (!TextUtils.isEmpty(issueId) && (issue == null || !issue.getIssueId().equals(issueId))) {
                        String publicationId = issueId.substring(0, 4);
                        Publication2 publication = AppContext.getInstance().getLibraryRepository().findPublication(null, publicationId);
                        // The list position is reported to analytics only when both it and the
                        // publication are known.
                        if (!TextUtils.isEmpty(listIndex) && publication != null) {
                            AppContext.getInstance().analytics.onPermissionResult(Integer.parseInt(listIndex), publication.getDisplayCid());
                        }
                        MyLibraryItem myIssue = AppContext.getInstance().getMyLibrary().findByIssueId(issueId);
                        // An issue already in the library opens directly in the reader at the
                        // requested article and page, and the method returns here.
                        if (myIssue != null) {
                            Intent it = AppContext.getInstance().getNavigation().getReaderIntent(myIssue);
                            it.putExtra("article_id", artId);
                            it.putExtra("page_number", pageId);
                            activity.startActivity(it);
                            return;
                        } else {
                            String issueDate = null;
                            // An issue id longer than the publication prefix is parsed as a date
                            // and formatted as yyyy-MM-dd. If parsing fails the date stays null,
                            // and OpenIssueRunnable opens the publication without one.
                            if (issueId.length() > 4) {
                                Date date = IssueInfo.parseDate(issueId);
                                if (date != null) {
                                    issueDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
                                }
                            }
                            UiHandlerHolder.init();
                            UiHandlerHolder.handler.post(new OpenIssueRunnable(this, publicationId, issueDate));
                            return;
                        }
                    }
                }

                if (listener != null) {
                    UiHandlerHolder.init();
                    UiHandlerHolder.handler.post(new TextViewRunnable(this));
                }
            } else if (cmd.equalsIgnoreCase("showCatalog")) {
                UiHandlerHolder.init();
                UiHandlerHolder.handler.post(new ShowCatalogRunnable(this));
            } else if (cmd.equalsIgnoreCase("startSearch")) {
                PopupDialog.this.runJs("jwindow.getResults('startSearch', TextViewAPI.getWaitingData('" + params.get("tokens") + "'))");
            } else if (cmd.equalsIgnoreCase("bookmarked")) {
                if (params.containsKey("artid")) {
                    UiHandlerHolder.init();
                    UiHandlerHolder.handler.post(new BookmarkRunnable(this, params));
                }
            } else if (cmd.equals("signIn")) {
                UiHandlerHolder.init();
                UiHandlerHolder.handler.post(new SignInRunnable(this));
            } else if (cmd.equals("showUserProfileView")) {
                PopupDialog.this.runJs("jwindow.getResults('showUserProfileView', TextViewAPI.getWaitingData('" + params.get("tokens") + "'))");
            } else if (cmd.equals("hotzonestatuschanged")) {
                // The controller is refreshed only when the page's status value differs from the
                // account's current sponsorship.
                if (AppContext.getInstance().getMirovikController().account.sponsorship != Integer.parseInt(params.get("status")))
                    AppContext.getInstance().getMirovikController().update(false);
            } else if (cmd.equals("articleCommentsCountUpdate")) {
                if (listener != null) {
                    UiHandlerHolder.init();
                    UiHandlerHolder.handler.post(new ArticleCommentsRunnable(this, params));
                }
            } else if (cmd.equals("externalAuthentication")) {
                String providerName = params.get("provider");
                authManager = AppContext.getInstance().getAuthProviderManager();
                // The provider is looked up by the page's provider name among the "manageAccount"
                // providers. An authtype of "signup" starts sign-up, and anything else, including
                // a missing value, starts login.
                AuthHost provider = authManager.getProviders("manageAccount").get(providerName);
                if (!"signup".equals(params.get("authtype"))) {
                    Disposable task = provider.startLogin(activity, service, true, null, new AuthHost.ResultCallback2() {
                        @Override
                        public void onSuccess(String token) {
                            PopupDialog.this.runJs("TextViewAPI.processExternalAuth()");
                        }

                        @Override
                        public void onResult(String error, boolean noAction) {
                            // A failure is passed to the page as a JSON-quoted string. A null
                            // error becomes the text "null".
                            PopupDialog.this.runJs("TextViewAPI.processExternalAuth(" + JSONObject.quote(String.valueOf(error)) + ")");
                        }
                    });
                    // The returned task is kept in subscriptions so that release() can dispose of
                    // it if the popup goes away while the flow is still running.
                    if (task != null) {
                        subscriptions.add(task);
                    }
                } else {
                    Disposable task = provider.startSignup(activity, service, new AuthHost.ResultCallback2() {
                        @Override
                        public void onSuccess(String token) {
                            PopupDialog.this.runJs("TextViewAPI.processExternalAuth()");
                        }

                        @Override
                        public void onResult(String error, boolean noAction) {
                            PopupDialog.this.runJs("TextViewAPI.processExternalAuth(" + JSONObject.quote(String.valueOf(error)) + ")");
                        }
                    });
                    if (task != null) {
                        subscriptions.add(task);
                    }
                }

            } else if (cmd.equals("showAccount")) {
                UiHandlerHolder.init();
                UiHandlerHolder.handler.post(new DispatchRunnable(1, this));
            } else if (cmd.equals("openUrlInExternalBrowser")) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(params.get("url")));
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Logger.error(e);
                }

            } else if (cmd.equals("pagesetupdated")) {
                if (listener != null) {
                    listener.onDetached();
                }

            } else if (cmd.equals("documentview") && params.containsKey("documentId")) {
                String id = params.get("documentId");
                String listIndex = params.get("listIndex");
                if (!TextUtils.isEmpty(id)) {
                    UiHandlerHolder.init();
                    UiHandlerHolder.handler.post(new ContentInfo(this, id, listIndex));
                }
            }
        }

        @JavascriptInterface
        public void share(String type, String data) {

        }

        @JavascriptInterface
        public void getResults(final String type, final String data) {
            // Results are dropped when no article listener is attached.
            if (PopupDialog.this.listener != null) {
                UiHandlerHolder.init();
                UiHandlerHolder.handler.post(new ResultsRunnable(this, type, data));
            }
        }

        /**
         * All three outcomes, success, cancel and error, send the page the same argument-less
         * processExternalAuth() call. Closing the dialog sends nothing.
         */
        public final class ExternalAuthListener implements OAuthDialog.Callback {
            @Override
            public void onSuccess(Bundle authResult) {
                PopupDialog.this.runJs("TextViewAPI.processExternalAuth()");
            }

            @Override
            public void onCancel() {
                PopupDialog.this.runJs("TextViewAPI.processExternalAuth()");
            }

            @Override
            public void onError(String reason) {
                PopupDialog.this.runJs("TextViewAPI.processExternalAuth()");
            }

            @Override
            public void onClose() {

            }
        }

    }

    /**
     * Holds the reachability subscription and any running auth tasks, and all of them are disposed
     * of together in release().
     */
    public final CompositeDisposable subscriptions = new CompositeDisposable();
    public final WebView webView;
    /**
     * Cleared by show(). showMiroVikDialog opens the dialog only while this is still true.
     */
    public boolean showOnReady = true;
    /**
     * Written by the background task in setOnlineState and read on other threads, which is why it
     * is volatile. The show methods keep polling until it becomes true.
     */
    public volatile boolean onlineStateReady;
    public static final int placeholder = 0;

    public final Activity activity;
    public final MyLibraryItem issue;
    public final ActionsConfig actions;
    public SearchView searchView;
    public ProgressDialog progressDialog;
    public QueryPayload advSearch;
    public ArticleEventAdapter listener;
    /**
     * Makes dismiss() run its page and listener side effects once per show(). show() resets it.
     */
    public boolean dismissed;
    public UiProviderManager authManager;
    public Service service;

    @SuppressLint({"AddJavascriptInterface", "SetJavaScriptEnabled"})
    public PopupDialog(final Activity activity, final MyLibraryItem issue, Service service) {
        // The translucent, title-less theme together with the alpha-0 background colour lets the
        // content underneath show through the popup.
        super(activity, android.R.style.Theme_Translucent_NoTitleBar);
        this.issue = issue;
        this.service = service;
        this.activity = activity;
        actions = ActionsConfig.forPublication(service, issue);
        webView = new WebView(activity);
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(webView);
        webView.setBackgroundColor(0x00ffffff);
        WebSettings ws = webView.getSettings();
        ws.setJavaScriptEnabled(true);
        ws.setDomStorageEnabled(true);
        ws.setAllowFileAccess(true);
        ws.setAllowUniversalAccessFromFileURLs(true);
        // The name "jwindow" is what the page and the runJs commands use to call back into
        // JsBridge, for example jwindow.share and jwindow.getResults.
        webView.addJavascriptInterface(new JsBridge(), "jwindow");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // Returning null lets WebView load every request itself.
                return null;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // mailto links go to an email app. The URL is consumed even when no app can handle
                // it, in which case the error is only logged.
                if (url.startsWith("mailto:")) {
                    Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
                    try {
                        activity.startActivity(emailIntent);
                    } catch (ActivityNotFoundException e) {
                        Logger.error(e);
                    }
                    // Web links are not followed inside the popup. The user is asked first, and
                    // the answer goes to CatalogPresenter or MediaItem.
                    return true;
                } else if (url.startsWith("http") && activity != null) {
                    (new AlertDialog.Builder(activity, R.style.Theme_Pressreader_Info_Dialog_Alert)).setTitle(R.string.app_name)
                            .setMessage(activity.getString(R.string.navigate_external_link, new Object[]{url}))
                            .setNegativeButton(R.string.btn_no, new CatalogPresenter())
                            .setPositiveButton(R.string.btn_yes, new MediaItem(this, url)).show();
                    return true;
                } else {
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }
        });
        webView.setWebChromeClient(new PopupChromeClient(activity));

        String popupsPath = new File(AppSettings.storage.getPopupsDir(), "popups.html").getAbsolutePath();
        webView.loadUrl("file://" + (popupsPath.startsWith("/") ? "" : "/") + popupsPath + (popupsPath.endsWith("popups.html") ? ("?systemName=Android") : ""));

        // Reachability updates arrive in accept(). Keeping the subscription in subscriptions stops
        // them after release().
        subscriptions.add(AppContext.getInstance().getServiceReachability().subscribe2(this));
    }

    @Override
    public void setActionsEnabled(boolean connectionLimited) {

    }

    @Override
    public void accept(List<? extends Service> value) {
        // A service that is no longer managed is forgotten before old is captured, so any
        // replacement for it counts as a change below.
        if (!AppContext.getInstance().getServiceManager().getServices().contains(service)) {
            service = null;
        }
        Service old = service;
        List<Service> nodes;
        try {
            nodes = AppContext.getInstance().getServiceReachability().filterServices(false);

            // A service that is still reachable is kept. Otherwise the default service is used, or
            // else the only managed service when there is exactly one, or else the first reachable
            // service. If none of these applies, the service stays unchanged.
            if (!nodes.contains(service)) {
                Service ds = AppContext.getInstance().getServiceManager().getDefaultService();
                if (ds != null) {
                    service = ds;
                } else {
                    List<Service> allServices = new ArrayList<>(AppContext.getInstance().getServiceManager().getServices());
                    if (allServices.size() == 1) {
                        service = allServices.get(0);
                    } else {
                        if (nodes.size() > 0) {
                            service = nodes.get(0);
                        }
                    }
                }
            }
        } finally {
            // This runs even if filterServices throws. For example, when a removed service is
            // replaced by a reachable service A, old is null and service is A, so the page gets
            // the new IsDeviceAccount flag and a fresh online state.
            if (old != service && service != null) {
                runJs("TextViewAPI.Parameters({ IsDeviceAccount:" + (service.isDeviceAccount() ? "1" : "0") + "})");
                setOnlineState(false);
            }
        }
    }

    @Override
    public ActionsConfig getActionsConfig() {
        return actions;
    }

    @Override
    public void bindView(View view) {

    }

    /**
     * Each teardown step has its own try, so a failure while removing the interface or blanking
     * the page still lets the later steps and the final dismiss() run.
     */
    public void release() {
        WebView view = webView;
        subscriptions.dispose();
        try {
            view.removeJavascriptInterface("jwindow");
        } catch (Throwable e) {
            Logger.error(e);
        }
        try {
            view.loadUrl("about:blank");
        } catch (Throwable e) {
            Logger.error(e);
        }
        dismiss();
    }

    @Override
    public void dismiss() {
        // The base dismissal always happens. Only the first call after each show() also hides the
        // page's dialogs and notifies the listener.
        super.dismiss();
        if (!dismissed) {
            dismissed = true;
            runJs("TextViewAPI.HideAllDialogs()");
            if (listener != null) {
                listener.onShown();
            }
        }
    }

    public void showProgress() {
        // At most one progress dialog is created, so repeated polling from the show methods does
        // not stack dialogs.
        if (progressDialog == null) {
            ProgressDialog dialog = progressDialog = new ProgressDialog(activity);
            dialog.setMessage(AppContext.getInstance().context.getResources().getString(R.string.dlg_processing));
            dialog.show();
            dialog.setOnCancelListener(new ProgressCancelListener(this));
        }
    }

    public void runJsDelayed(final String jsCommand) {
        // The activity is checked both here and again in runJs when the command fires 500 ms
        // later.
        if (activity.isFinishing())
            return;
        UiHandlerHolder.init();
        UiHandlerHolder.handler.postDelayed(() -> runJs(jsCommand), 500);
    }

    public void runJs(final String jsCommand) {
        if (activity.isFinishing())
            return;
        // The online state carries the auth ticket, which must not reach the log.
        String logged = jsCommand.startsWith("TextViewAPI.SetOnlineState(") ? "TextViewAPI.SetOnlineState(...)" : jsCommand;
        String message = "runJavaScript:" + logged;
        Logger.Root tree = Logger.tree;
        tree.tag(PopupDialog.class.getSimpleName());
        tree.debug(message);
        // Posting to the UI handler lets runJs be called from the bridge thread and from the
        // background pool in setOnlineState.
        UiHandlerHolder.init();
        UiHandlerHolder.handler.post(new ApplyRadianAccessUseCase(this, jsCommand));
    }

    public void showMiroVikDialog(final boolean disableOnlineStateRefresh) {
        // Until the online state is ready, this retries every 250 ms through ArticleLink with the
        // same flag. The progress dialog is skipped when disableOnlineStateRefresh is set.
        if (!onlineStateReady) {
            if (!disableOnlineStateRefresh)
                showProgress();
            UiHandlerHolder.init();
            UiHandlerHolder.handler.postDelayed(new ArticleLink(this, disableOnlineStateRefresh), 250L);
            return;
        }
        // The dialog opens only if no earlier show() has cleared showOnReady. The web view is
        // hidden right after opening.
        if (showOnReady && !isShowing() && !activity.isFinishing()) {
            show();
            webView.setVisibility(View.INVISIBLE);
        }
        setOnlineState(false);
        this.runJsDelayed("TextViewAPI.FullCheckMiroVikDialog()");
    }

    public void showInvalidSubscription(final String msg) {
        // Polls through InvalidSubscriptionRetry every 250 ms until the online state is ready.
        // Unlike the other show methods, it sends its command without the 500 ms delay.
        if (!onlineStateReady) {
            showProgress();
            UiHandlerHolder.init();
            UiHandlerHolder.handler.postDelayed(new InvalidSubscriptionRetry(this, msg), 250L);
            return;
        }
        if (!isShowing() && !activity.isFinishing()) {
            show();
            webView.setVisibility(View.INVISIBLE);
        }
        setOnlineState(false);
        // JSONObject.quote makes the message a JavaScript string literal. A null message arrives
        // as "null".
        String jsCommand = "TextViewAPI.showInvalidSubscriptionDialog(" + JSONObject.quote(String.valueOf(msg)) + ")";
        this.runJs(jsCommand);
    }

    /**
     * Offers the subscription plan planId in the popup, once its page is ready, for the user to
     * subscribe to.
     */
    public void show(final String planId) {
        if (!onlineStateReady) {
            showProgress();
            UiHandlerHolder.init();
            // Retries itself with the same planId every 250 ms while the online state is not
            // ready.
            UiHandlerHolder.handler.postDelayed(() -> show(planId), 250L);
            return;
        }
        if (!isShowing() && !activity.isFinishing()) {
            show();
            webView.setVisibility(View.INVISIBLE);
        }
        setOnlineState(false);
        this.runJsDelayed("TextViewAPI.ShowSubscriptionPlanDialog(" + JSONObject.quote(String.valueOf(planId)) + ")");
    }

    public void showAdvSearch(final String msg) {
        if (!onlineStateReady) {
            showProgress();
            UiHandlerHolder.init();
            // Retries through AnalyticsTracker every 250 ms until the online state is ready.
            UiHandlerHolder.handler.postDelayed(new AnalyticsTracker(this, msg), 250L);
            return;
        }
        if (!isShowing() && !activity.isFinishing()) {
            show();
            webView.setVisibility(View.INVISIBLE);
        }
        setOnlineState(false);
        // The parsed query is kept in advSearch, and its payload is sent to the page as a JSON
        // object literal.
        advSearch = new QueryPayload(msg);
        String jsCommand = "TextViewAPI.ShowAdvSearchDialog(" + ((JSONObject) advSearch.payload).toString() + ")";
        this.runJsDelayed(jsCommand);
    }

    public void initIssue(final ActionsConfig actions) {
        if (issue != null) {
            try {
                JSONObject obj = new JSONObject();
                // putOpt leaves out keys whose value is null. Language and smartVersion are added
                // only when the issue has a layout.
                obj.putOpt("id", issue.getIssueId());
                obj.putOpt("mid", issue.flags);
                obj.putOpt("isRadioAvailable", issue.isRadioSupported() ? 1 : 0);
                if (issue.issueLayout != null) {
                    obj.putOpt("language", issue.getIssueInfo().language);
                    obj.putOpt("smartVersion", issue.getIssueInfo().getVersion());
                }
                obj.putOpt("title", issue.getTitle());
                runJs("TextViewAPI.InitIssue(" + obj.toString() + ")");
            } catch (JSONException e) {
                Logger.error(e);
            }
            // The actions config's string form is run as its own script command after the issue
            // data.
            runJs(actions.toString());
        } else {
            runJs("TextViewAPI.ActionsConfig({})");
        }
    }

    public void setOnlineState(final boolean reset) {
        // The online path runs only when the network state is stable and the app is not configured
        // offline. Otherwise the offline state is sent at once and the popup is marked ready.
        if (NetworkUtils.isNetworkStateStable() && !AppContext.getInstance().getConfig().connection.offline) {
            ThreadPoolManager.COMMON.execute(new ThreadPoolManager.CancellableTask() {
                @Override
                public void run() {
                    // If the activity is finishing, the task returns without sending a state and
                    // without setting onlineStateReady.
                    if (activity.isFinishing())
                        return;
                    try {
                        String ticket = AuthService.getAuthToken(service);
                        JsonElement element = HomeFeedRequests.loadPreload(service, reset);
                        // An empty ticket means offline. With a ticket, the state carries the
                        // service's localserver, the ticket and, when loaded, the preload data.
                        if (!TextUtils.isEmpty(ticket)) {
                            JSONObject obj = new JSONObject();
                            try {
                                obj.putOpt("state", "online");
                                obj.putOpt("localserver", service.localServer);
                                obj.putOpt("ticket", ticket);
                                if (element != null)
                                    obj.putOpt("preload", element);
                                runJs("TextViewAPI.SetOnlineState(" + obj.toString() + ")");
                            } catch (JSONException e) {
                                Logger.error(e);
                            }
                        } else {
                            runJs("TextViewAPI.SetOnlineState({ state:'offline'})");
                        }

                    } catch (Throwable e) {
                        // Any failure is logged and reported as offline, and the finally block
                        // still marks the state ready, so polling show methods do not wait
                        // forever.
                        try {
                            Logger.error(e);
                            runJs("TextViewAPI.SetOnlineState({ state:'offline'})");
                        } finally {
                            onlineStateReady = true;
                        }
                    }
                    onlineStateReady = true;
                }
            });
        } else {
            PopupDialog.this.runJs("TextViewAPI.SetOnlineState({state:'offline'})");
            onlineStateReady = true;
        }
    }

    @Override
    public void show() {
        super.show();
        // Clearing showOnReady stops a pending showMiroVikDialog from opening the dialog again.
        // Clearing dismissed lets the next dismiss() repeat its one-time steps.
        showOnReady = false;
        dismissed = false;
    }

}

package navigation;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.auth.AuthorizationController;
import bookreader.BookReader;
import app.di3.AppContext;
import app.feedback.SendFeedbackListener;
import app.fragments.AppFragmentFactory;
import app.fragments.FragmentFactory;
import app.gallery.ReaderActivity;
import app.layout2.Article;
import app.library.MyLibraryItem;
import com.evsanor.pressreader.android.books.BookDetailsFragment;
import com.evsanor.pressreader.android.books.BooksListFragment;
import com.evsanor.pressreader.android.core.GetIssuesResponse;
import com.evsanor.pressreader.android.core.RouterFragment;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.ServiceManager;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.deeplinking.DeepLinkItem;
import com.evsanor.pressreader.android.flow.articles.ArticleCategoryFragment;
import com.evsanor.pressreader.android.flow.articles.ArticleFragment;
import com.evsanor.pressreader.android.fragment.ArticleDetailsFragment;
import com.evsanor.pressreader.android.fragment.WebViewerFragment;
import com.evsanor.pressreader.android.oem.fragment.kym.KymWebViewerFragment;
import feed.BaseFeed;
import com.evsanor.pressreader.android.fragment.BaseFragment;
import com.evsanor.pressreader.android.oem.fragment.more.MoreFragment;
import com.evsanor.pressreader.android.oem.paymentoptions.fragment.BundlePaymentOptionsFragment;
import com.evsanor.pressreader.android.paymentflow.fragment.PaymentOptionsFragment;
import com.evsanor.pressreader.android.publications.fragment.PublicationsFragment;
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Opens the app's screens: builds the intents and arguments for them and finds, from any context,
 * the activity and the routers that show them.
 */
public class NavigationController {

    /**
     * The extra under which the reader gets the library item to open.
     */
    public static final String EXTRA_LIBRARY_ITEM_ID = "my_library_item_id";

    public final Context context;

    public final ServiceManager serviceManager;

    /**
     * Creates the app's screens.
     */
    public final FragmentFactory fragmentFactory;

    public NavigationController(Context context, ServiceManager serviceManager) {
        this.context = context;
        this.serviceManager = serviceManager;
        this.fragmentFactory = new AppFragmentFactory();
    }

    /**
     * Finds the activity behind a context, unwrapping context wrappers, and the routers of the
     * activity when it hosts them.
     */
    public static final class ActivityResolver {

        /**
         * The same lookups as instance calls, for callers that go through the companion.
         */
        public static final Companion Companion = new Companion();

        private ActivityResolver() {
        }

        public static final class Companion {

            private Companion() {
            }

            public Activity getActivity(Context context) {
                return ActivityResolver.getActivity(context);
            }

            public Activity resolve(Context context) {
                return ActivityResolver.resolve(context);
            }
        }

        /**
         * The activity the context belongs to, or null when it belongs to none.
         */
        public static Activity getActivity(Context context) {
            Context current = context;
            while (current instanceof ContextWrapper) {
                if (current instanceof Activity) {
                    return (Activity) current;
                }
                current = ((ContextWrapper) current).getBaseContext();
            }
            return null;
        }

        public static Activity findActivity(Context context) {
            return getActivity(context);
        }

        public static Activity find(Context context) {
            return getActivity(context);
        }

        public static Activity findHostActivity(Context context) {
            return getActivity(context);
        }

        public static Activity resolveActivity(Context context) {
            return getActivity(context);
        }

        public static Activity getBaseActivity(Context context) {
            return getActivity(context);
        }

        /**
         * Like getActivity, but a context without an activity is an error.
         */
        public static Activity resolve(Context context) {
            Activity activity = getActivity(context);
            if (activity == null) {
                throw new IllegalStateException("No activity for " + context);
            }
            return activity;
        }

        /**
         * The router that screens opened from the reader go to.
         */
        public static RouterFragment resolve(ReaderActivity activity) {
            return findRouter(activity);
        }

        /**
         * The host of the context's activity, or null when the activity hosts no routers.
         */
        public static DialogRouterHost getHost(Context context) {
            Activity activity = getActivity(context);
            return activity instanceof DialogRouterHost ? (DialogRouterHost) activity : null;
        }

        public static DialogRouterHost resolveHost(Context context) {
            return getHost(context);
        }

        /**
         * Where the context's activity opens its service screens (accounts, sign-in), or null when
         * the activity hosts no routers.
         */
        public static DialogHost resolveDialogHost(Context context) {
            DialogRouterHost host = getHost(context);
            return host != null ? new DialogHost(host.getDialogRouter()) : null;
        }

        public static DialogRouterHost getRouterActivity(Context context) {
            return getHost(context);
        }

        public static RouterFragment findRouter(Context context) {
            DialogRouterHost host = getHost(context);
            return host != null ? host.getRouterFragment() : null;
        }

        public static RouterFragment findRouterFragment(Context context) {
            return findRouter(context);
        }

        public static RouterFragment getRouterFragment(Context context) {
            return findRouter(context);
        }

        public static RouterFragment findFragment(Context context) {
            return findRouter(context);
        }

        public static RouterFragment resolveFragment(Context context) {
            return findRouter(context);
        }

        public static RouterFragment resolveRouter(Context context) {
            return findRouter(context);
        }

        /**
         * On the two-pane layout the list shows in the main router and the details in the dialog
         * router.
         */
        public static RouterFragment findListRouter(Context context) {
            DialogRouterHost host = getHost(context);
            return host != null ? host.getMainRouter() : null;
        }

        public static RouterFragment findDetailsRouter(Context context) {
            DialogRouterHost host = getHost(context);
            return host != null ? host.getDialogRouter() : null;
        }
    }

    /**
     * An activity's router for service screens: they open over the current screen.
     */
    public static final class DialogHost {
        public final RouterFragment service;

        public DialogHost(RouterFragment service) {
            this.service = service;
        }

        public RouterFragment getService() {
            return service;
        }
    }

    /**
     * The accounts screen of the active service, in the given router; the result comes back
     * under requestCode. Nothing opens without a router.
     */
    public void openServiceScreen(RouterFragment router, Bundle args, int requestCode) {
        Service service = serviceManager.getCurrentService();
        Long serviceId = service != null && service.isActive() ? service.id : null;
        show(router, fragmentFactory.createAccountsFragment(serviceId));
    }

    /**
     * The arguments of an issue dialog.
     */
    public static Bundle createDialogArgs(String name, String cid, String issueDate, boolean forceDownload, String requestCode) {
        Bundle args = new Bundle();
        args.putString("name", name);
        args.putString("cid", cid);
        args.putString("issue_date", issueDate);
        args.putBoolean("force_download", forceDownload);
        args.putString("request_code", requestCode);
        return args;
    }

    /**
     * The arguments that open an issue: its cid, title and date (yyyyMMdd) on the named service.
     */
    public static Bundle buildIssueRoute(String cid, String title, String issueDate, boolean forceDownload, String serviceName) {
        Bundle args = new Bundle();
        args.putString("cid", cid);
        args.putString("title", title);
        args.putString("issue_date", issueDate);
        args.putBoolean("force_download", forceDownload);
        args.putString("service_name", serviceName);
        return args;
    }

    /**
     * The arguments of an issue: title, date, version and whether it opens on the named service.
     */
    public Bundle createIssueBundle(String title, String issueDate, int version, boolean forceDownload, String serviceName) {
        Bundle args = buildIssueRoute(null, title, issueDate, forceDownload, serviceName);
        args.putInt("issue_version", version);
        return args;
    }

    /**
     * The arguments of the share screen for an item with the given title.
     */
    public Bundle createShareBundle(java.io.Serializable item, String title) {
        Bundle args = new Bundle();
        args.putSerializable("share_item", item);
        args.putString("title", title);
        return args;
    }

    /**
     * The arguments of the share screen for an item that need not be serializable (an article);
     * only a serializable item is kept.
     */
    public Bundle createShareBundle(Object item, String title) {
        Bundle args = new Bundle();
        if (item instanceof java.io.Serializable) {
            args.putSerializable("share_item", (java.io.Serializable) item);
        }
        args.putString("title", title);
        return args;
    }

    /**
     * Opens the page reader on a library item.
     */
    public Intent buildReaderIntent(MyLibraryItem item) {
        Intent intent = new Intent(context, com.evsanor.pressreader.android.NewspaperView.class);
        intent.putExtra("issue_id", item.getIssueId());
        return intent;
    }

    public Intent getReaderIntent(MyLibraryItem item) {
        return buildReaderIntent(item);
    }

    public Intent createIntent(MyLibraryItem item) {
        return buildReaderIntent(item);
    }

    public Intent createIssueIntent(MyLibraryItem item) {
        return buildReaderIntent(item);
    }

    /**
     * Starts the app at its first screen.
     */
    public Intent createMainIntent() {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return intent != null ? intent : new Intent(context, ReaderActivity.class);
    }

    public Intent newIntent() {
        return createMainIntent();
    }

    /**
     * Opens url in the app that handles it; nothing happens when none does.
     */
    public void openLink(Context from, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(from instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            from.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            logging.Logger.log(e);
        }
    }

    /**
     * Offers text and url to the apps that share text.
     */
    public void share(Activity activity, String text, String url) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, url == null || url.isEmpty() ? text : text + "\n" + url);
        activity.startActivity(Intent.createChooser(intent, null));
    }

    // Screens. Each method builds the screen its name says and shows it in the given router; a
    // null router shows nothing.

    /**
     * The animation a screen is shown with: dialogs fade, other screens scale in.
     */
    public Function1<FragmentTransaction, Unit> transitionFor(Fragment fragment) {
        return fragment instanceof DialogFragment ? ReplaceFragmentWithNone.INSTANCE : ReplaceFragmentWithScaleFade.INSTANCE;
    }

    /**
     * The tag a screen is kept under in its router: one per screen class.
     */
    public String getFragmentTag(Fragment fragment) {
        return fragment.getClass().getName();
    }

    private <T extends Fragment> T show(RouterFragment router, T fragment) {
        if (router != null) {
            if (fragment instanceof DialogFragment) {
                router.showDialog(fragment, getFragmentTag(fragment), transitionFor(fragment));
            } else {
                router.showFragment(fragment, transitionFor(fragment), getFragmentTag(fragment));
            }
        }
        return fragment;
    }

    private static <T extends Fragment> T withArgs(T fragment, Bundle args) {
        fragment.setArguments(args != null ? args : new Bundle());
        return fragment;
    }

    /**
     * Screens opened from an activity go to its dialog router, over its main screens.
     */
    private static RouterFragment routerOf(Context context) {
        DialogRouterHost host = ActivityResolver.getHost(context);
        return host != null ? host.getDialogRouter() : null;
    }

    public static RouterFragment getRouterFragment(Activity activity) {
        return ActivityResolver.findRouter(activity);
    }

    /**
     * Goes one screen back in the activity's router (the payment screen's close buttons).
     */
    public void goBack(Activity activity, Object extra) {
        RouterFragment router = getRouterFragment(activity);
        if (router != null) {
            router.popBackStack();
        }
    }

    // Routes: a bundle names the screen by its keys.

    /**
     * Opens the screen the arguments name: a book ("book_id"), an issue ("cid"), a web page
     * ("WEB_URL"); without any of them the router goes back to its first screen.
     */
    public void open(RouterFragment router, Bundle args) {
        if (router == null) {
            return;
        }
        if (args != null && args.containsKey(BookDetailsFragment.KEY_BOOK_ID)) {
            openBookDetails(router, args);
        } else if (args != null && args.getString("cid") != null) {
            openIssue(router, args.getString("cid"), args.getString("service_name"), args.getString("issue_date"), -1);
        } else if (args != null && args.getString("WEB_URL") != null) {
            show(router, withArgs(new WebViewerFragment(), args));
        } else {
            router.clearHistory();
        }
    }

    public void navigate(RouterFragment router, Bundle args) {
        open(router, args);
    }

    public void navigate(Activity activity, Bundle args, int requestCode) {
        open(routerOf(activity), args);
    }

    public void openForResult(RouterFragment router, Bundle args, int requestCode) {
        open(router, args);
    }

    /**
     * Starts from an activity: the screen the arguments name opens over it.
     */
    public void start(Activity activity, Bundle args) {
        open(routerOf(activity), args);
    }

    /**
     * The route of an issue of a publication.
     */
    public static Bundle buildUrl(String publicationId, String cid, String issueDate, boolean forceDownload, String serviceName) {
        Bundle args = buildIssueRoute(cid, null, issueDate, forceDownload, serviceName);
        args.putString("publication_id", publicationId);
        return args;
    }

    /**
     * Asks the user for the account details a purchase needs.
     */
    public void navigate(RouterFragment router) {
        show(router, fragmentFactory.createRequestAccountInfoFragment());
    }

    // Home.

    /**
     * Goes back to the first screen of the router.
     */
    /**
     * Whether a screen's search button is hidden: article search is switched off, or the screen
     * has no router or host to open the search in.
     */
    public boolean isSearchHidden(Context context, RouterFragment router) {
        return router == null || ActivityResolver.getHost(context) == null
                || !app.di3.AppContext.getInstance().getConfig().articleSearch.enabled;
    }

    public void navigateHome(RouterFragment router) {
        if (router != null) {
            router.clearHistory();
        }
    }

    public void navigateHome(RouterFragment router, boolean refresh, boolean animate, Object extra) {
        navigateHome(router);
    }

    public void showHome(RouterFragment router, Object extra) {
        navigateHome(router);
    }

    public void openRoot(RouterFragment router, Object extra) {
        navigateHome(router);
    }

    public void openRouter(RouterFragment router) {
        navigateHome(router);
    }

    public void openRouter(RouterFragment router, Object extra, boolean animate) {
        navigateHome(router);
    }

    /**
     * Goes back to the home feed, the first screen of the main router.
     */
    public static void openHomeFeed(NavigationController navigation, Context context) {
        DialogRouterHost host = ActivityResolver.getHost(context);
        if (host != null) {
            navigation.navigateHome(host.getMainRouter());
        }
    }

    // Publications.

    /**
     * Lists the publications of a filter, or, with focusSearch, opens the search on it.
     */
    public void openFilter(RouterFragment router, NewspaperFilter filter, boolean focusSearch, String search) {
        if (search != null && !search.isEmpty()) {
            filter.setSearchQuery(search);
        }
        if (focusSearch) {
            show(router, fragmentFactory.createPublicationsSearchFragment(filter, false));
        } else {
            show(router, fragmentFactory.createPublicationsListFragment(filter, false, false, false));
        }
    }

    /**
     * With list the publications of a filter are listed (a publication's supplements, a category:
     * no query or regions to search by), otherwise the search opens on it.
     */
    public static void openFilter(NavigationController navigation, RouterFragment router, NewspaperFilter filter, boolean list) {
        navigation.openFilter(router, filter, !list, null);
    }

    public static void openFilter(NavigationController navigation, RouterFragment router, NewspaperFilter filter, boolean list, boolean onlyTitles) {
        if (!list) {
            navigation.show(router, navigation.fragmentFactory.createPublicationsSearchFragment(filter, onlyTitles));
        } else {
            navigation.show(router, navigation.fragmentFactory.createPublicationsListFragment(filter, false, onlyTitles, false));
        }
    }

    /**
     * With openResult the publications of the filter are listed with their issues; otherwise the
     * filter opens as openFilter does.
     */
    public static void openFilterWithResults(NavigationController navigation, RouterFragment router, NewspaperFilter filter, boolean openResult, boolean list) {
        if (openResult) {
            navigation.show(router, navigation.fragmentFactory.createPublicationsListFragment(filter, true, false, false));
        } else {
            openFilter(navigation, router, filter, list);
        }
    }

    /**
     * Searches the publications for a text.
     */
    public void openSearch(RouterFragment router, String query, Object extra, Object extra2, int requestCode) {
        Bundle args = new Bundle();
        args.putString("search_text", query);
        // The search screen starts with the query it reads as "initial_query".
        args.putString("initial_query", query);
        show(router, fragmentFactory.createSearchFragment(args));
    }

    /**
     * The publications hub.
     */
    public void openPublicationsHub(RouterFragment router, Bundle args) {
        show(router, withArgs(new PublicationsFragment(), args));
    }

    /**
     * Whether a destination screen ("DESTINATION_SCREEN_..." as the onboarding screens name them)
     * is one this app opens: home, back and the local store (the publications hub).
     */
    public boolean isScreenAvailable(String destination) {
        return "DESTINATION_SCREEN_HOME".equals(destination)
                || "DESTINATION_SCREEN_BACK".equals(destination)
                || "DESTINATION_SCREEN_LOCAL_STORE".equals(destination);
    }

    /**
     * Opens a destination screen in the router: back closes its top screen, home goes back to
     * its first one and the local store opens the publications hub. Others open nothing.
     */
    public void openScreen(RouterFragment router, String destination) {
        if (router == null) {
            return;
        }
        if ("DESTINATION_SCREEN_BACK".equals(destination)) {
            router.popRouterFragment();
        } else if ("DESTINATION_SCREEN_HOME".equals(destination)) {
            navigateHome(router);
        } else if ("DESTINATION_SCREEN_LOCAL_STORE".equals(destination)) {
            openPublicationsHub(router, null);
        }
    }

    /**
     * Opens a destination screen (see openScreen) in the activity's router; an empty destination
     * goes back to the router's first screen.
     */
    public void navigateTo(Activity activity, String destination) {
        RouterFragment router = getRouterFragment(activity);
        if (destination == null || destination.isEmpty()) {
            navigateHome(router);
        } else {
            openScreen(router, destination);
        }
    }

    /**
     * Opens a destination screen (see openScreen) in the router; an empty destination goes back to
     * the router's first screen.
     */
    public void openRoute(RouterFragment router, String destination) {
        if (destination == null || destination.isEmpty()) {
            navigateHome(router);
        } else {
            openScreen(router, destination);
        }
    }

    /**
     * Opens what a deep link leads to: from router, a search in dialogRouter (see DeepLinkHandler).
     */
    public void openDeepLink(RouterFragment router, RouterFragment dialogRouter, DeepLinkItem item) {
        AppContext.getInstance().deepLinkHandler.handle(router, dialogRouter, item);
    }

    /**
     * Lets the user pick the publications of the home screen; the picker is returned so that the
     * caller can take its result.
     */
    public BaseFragment showPublicationsPicker(RouterFragment router, Bundle args, int requestCode) {
        return show(router, fragmentFactory.createOemOnboardingFragment(args));
    }

    public BaseFragment openDialog(RouterFragment router, Bundle args, int requestCode) {
        return showPublicationsPicker(router, args, requestCode);
    }

    // Issues.

    /**
     * The issue of a publication on a date (yyyyMMdd), with its details and ordering.
     */
    public void openIssue(RouterFragment router, String cid, String serviceName, String issueDate, int requestCode) {
        Bundle args = new Bundle();
        args.putString("new_order_cid", cid);
        args.putString("new_order_date", issueDate);
        args.putString("service_name", serviceName);
        show(router, fragmentFactory.createOemOrderFragment(args));
    }

    /**
     * The activity the context belongs to; a context without one is an error.
     */
    public static Activity resolve(Context context) {
        return ActivityResolver.resolve(context);
    }

    /**
     * A publication's issue from a catalog cell: its issues, starting at the given one.
     */
    public void openNewspaper(Activity activity, String cid, String serviceName, String issueDate, boolean forceDownload,
                              int requestCode, String title, boolean flag, boolean showTitle) {
        openIssueList(routerOf(activity), cid, serviceName, issueDate, forceDownload, requestCode, title, flag, showTitle, false);
    }

    public void openIssue(Activity activity, String cid, String serviceName, String issueDate, int requestCode) {
        openIssue(routerOf(activity), cid, serviceName, issueDate, requestCode);
    }

    /**
     * The issue a get-issues answer names, once its order went through; nothing without an answer.
     */
    public void navigateToIssue(Activity activity, GetIssuesResponse response) {
        if (response == null) {
            return;
        }
        String serviceName = response.service != null ? response.service.getName() : null;
        openIssue(activity, response.getIssueCid(), serviceName, response.getIssueDateText(), -1);
    }

    /**
     * The other issues of a publication, starting at the given one.
     */
    public void openIssueList(RouterFragment router, String cid, String serviceName, String issueDate, boolean forceDownload,
                              int requestCode, String title, boolean flag, boolean flag2, boolean flag3) {
        Bundle args = new Bundle();
        args.putString("new_order_cid", cid);
        args.putString("new_order_date", issueDate);
        args.putString("service_name", serviceName);
        args.putString("title", title);
        args.putBoolean("forceDownload", forceDownload);
        show(router, fragmentFactory.createOemOrderFragment(args));
    }

    // Books.

    /**
     * The reader of downloaded (reflowable) books: its engine is not in the tree, so the stand-in
     * (stubs/bookreader) that shows a book's downloaded content.
     */
    public BookReader bookReader() {
        return new BookReader(this);
    }

    public void openBookDetails(RouterFragment router, Bundle args) {
        show(router, withArgs(new BookDetailsFragment(), args));
    }

    /**
     * The books of a filter.
     */
    public static void openCatalog(NavigationController navigation, RouterFragment router, NewspaperFilter filter, boolean showPopupOnMissingContent, boolean animate) {
        Bundle args = new Bundle();
        args.putParcelable("filter", filter);
        args.putBoolean("show_popup_on_missing_content", showPopupOnMissingContent);
        navigation.show(router, withArgs(new BooksListFragment(), args));
    }

    public void openBookFilter(RouterFragment router, NewspaperFilter filter, boolean showPopupOnMissingContent) {
        openCatalog(this, router, filter, showPopupOnMissingContent, false);
    }

    // Articles.

    private static Bundle articleArgs(Article article) {
        Bundle args = new Bundle();
        if (article != null) {
            args.putString("article_id", article.getArticleId());
        }
        return args;
    }

    /**
     * An article, with the feed it was opened from when given: the feed's articles are swiped
     * through from this one; without a feed the article has a screen of its own.
     */
    public void openArticle(RouterFragment router, Object source, Article article, Object feed) {
        if (feed instanceof BaseFeed && article != null) {
            ArticleFragment pages = withArgs(new ArticleFragment(), articleArgs(article));
            pages.setFeed((BaseFeed) feed);
            pages.setArticle(article);
            show(router, pages);
            return;
        }
        ArticleDetailsFragment details = withArgs(new ArticleDetailsFragment(), articleArgs(article));
        details.setArticle(article);
        show(router, details);
    }

    /**
     * An article of the reading flow, opened in the flow's router.
     */
    public void openArticle(RouterFragment router, Object translationOption, Object source, boolean textView,
                            boolean animate, Article article, Object navigation, Object feed) {
        openArticle(router, source, article, feed);
    }

    /**
     * An article opened from a page of the reader.
     */
    public void openArticle(Context context, Article article, String pageNumber, boolean allowTextView, Object onIssueChange) {
        openArticle(routerOf(context), null, article, null);
    }

    public void showArticle(RouterFragment router, Article article, Object source) {
        openArticle(router, source, article, null);
    }

    /**
     * The action menu of an article (share, save, translate and the rest), shown over the
     * router's screen; nothing is shown without a router attached to an activity.
     */
    public void showArticleMenu(RouterFragment router, Article article) {
        Activity activity = router != null ? router.getActivity() : null;
        if (activity == null || activity.isFinishing()) {
            return;
        }
        android.view.View content = activity.findViewById(android.R.id.content);
        app.articledetails.SmartPopupWindow popup = new app.articledetails.SmartPopupWindow(
                activity, null, null, app.gallery.ServiceProvider.getService(), null);
        popup.showForArticle(article, content.getWidth() / 2, content.getHeight() / 3, 0);
    }

    public void navigateToArticleDetails(RouterFragment router, Article article) {
        openArticle(router, null, article, null);
    }

    /**
     * The articles of a section of the home feed.
     */
    public void showSection(RouterFragment router, HomeFeedSection section) {
        Bundle args = new Bundle();
        args.putParcelable("section", section);
        args.putString("categoryName", section.getName());
        show(router, withArgs(new ArticleCategoryFragment(), args));
    }

    public void navigateToSection(RouterFragment router, HomeFeedSection section) {
        showSection(router, section);
    }

    /**
     * A feed of the home feed's sections by its category name ("topnews", "readerschoice") rather
     * than the section's own name.
     */
    public void launchFeed(RouterFragment router, HomeFeedSection section, String categoryName) {
        Bundle args = new Bundle();
        args.putParcelable("section", section);
        args.putString("categoryName", categoryName);
        show(router, withArgs(new ArticleCategoryFragment(), args));
    }

    /**
     * The comments of an article.
     */
    public void navigateToComments(RouterFragment router, Article article, String commentId) {
        show(router, fragmentFactory.createCommentsThreadDialogFragment(article, commentId, false));
    }

    /**
     * Offers the article to the apps that share text.
     */
    public void openArticleShare(RouterFragment router, Article article, Object extra) {
        Activity activity = router != null ? router.getActivity() : null;
        if (activity != null && article != null) {
            app.layout2.TextBlock caption = article.getCaption(true);
            share(activity, caption != null ? caption.text : null, null);
        }
    }

    /**
     * Offers the title of a share bundle (createShareBundle) to the apps that share text, from the
     * host's activity. The request code is not used.
     */
    public void openShare(DialogRouterHost host, Bundle args, int requestCode) {
        if (host instanceof Activity && args != null) {
            share((Activity) host, args.getString("title"), null);
        }
    }

    public void openShare(RouterFragment router, Article article, Object extra) {
        openArticleShare(router, article, extra);
    }

    public void showArticleShareSheet(RouterFragment router, Article article, Object extra) {
        openArticleShare(router, article, extra);
    }

    // Collections.

    /**
     * The articles of a collection of a user's profile.
     */
    public void openCollection(RouterFragment router, String cid, Parcelable collection, String collectionProfileId) {
        Bundle args = new Bundle();
        args.putString("CID", cid);
        args.putParcelable("COLLECTION", collection);
        args.putString("COLLECTION_PROFILE_ID", collectionProfileId);
        show(router, withArgs(new com.evsanor.pressreader.android.oem.collection.fragment.QuareToFragment(), args));
    }

    /**
     * A campaign's landing: its image while the campaign's issue opens.
     */
    public void openCampaign(RouterFragment router, campaigndata.Campaign campaign) {
        Bundle args = new Bundle();
        args.putSerializable("campaign", campaign);
        show(router, withArgs(new com.evsanor.pressreader.android.campaigns.CampaignFragment(), args));
    }

    /**
     * Lets the user pick a collection; the choice comes back as the "collections" result.
     */
    public void openCollectionsDialog(RouterFragment router, Bundle args) {
        show(router, fragmentFactory.createCollectionsFragment(args));
    }

    /**
     * The bookmarks of the reading flow (its bookmarks mode): the collection of the id, under the
     * title; all of them without an id.
     */
    public void openBookmarks(RouterFragment router, String title, String bookmarkId) {
        com.evsanor.pressreader.android.flow.base.FlowRouterFragment flow = show(router, new com.evsanor.pressreader.android.flow.base.FlowRouterFragment());
        flow.switchMode(app.articledetails.ReadingSource.Bookmarks, new app.actions.PublicationHolder());
        com.evsanor.pressreader.android.reading.nativeflow.model.Collection collection = new com.evsanor.pressreader.android.reading.nativeflow.model.Collection();
        collection.id = bookmarkId != null ? bookmarkId : "all";
        collection.name = title;
        // switchMode's screen loads all bookmarks, and only with the service's profile: the collection goes in here, with or without one.
        com.evsanor.pressreader.android.flow.BookmarksFragment bookmarks = (com.evsanor.pressreader.android.flow.BookmarksFragment) flow.getTopBaseFragment();
        bookmarks.loadCollection(flow.getService(), bookmarks.requireArguments().getString("profile", ""), collection);
    }

    // Account.

    /**
     * The sign-in screen.
     */
    public void openSignIn(RouterFragment router, boolean signUp, boolean returnToPayment, Object extra) {
        Bundle args = new Bundle();
        args.putBoolean("sign_up", signUp);
        args.putBoolean("return_to_payment", returnToPayment);
        show(router, withArgs(new com.evsanor.pressreader.android.accounts.authorization.fragments.AuthorizationFragment(), args));
    }

    public void openSignIn(DialogRouterHost host) {
        if (host != null) {
            openSignIn(host.getDialogRouter(), false, false, null);
        }
    }

    public void openSignUp(RouterFragment router, Bundle args, boolean returnToPayment) {
        show(router, withArgs(new com.evsanor.pressreader.android.accounts.registration.fragment.RegistrationFragment(), args));
    }

    /**
     * The sign-in screen in the activity's router (the order dialog's sign-in button).
     */
    public void navigate(Activity activity) {
        openSignIn(getRouterFragment(activity), false, false, null);
    }

    /**
     * The sign-in screen with args in the activity's router; restoreArguments hands the args on to
     * the screen the sign-in returns to ("return_to_payment").
     */
    public void openAuthorization(Activity activity, Bundle args, boolean restoreArguments) {
        Bundle arguments = args != null ? new Bundle(args) : new Bundle();
        arguments.putBoolean("return_to_payment", restoreArguments);
        // The extras of a device-limit error name the account ("username"): its devices' screen reads them.
        if (arguments.containsKey("username")) {
            show(getRouterFragment(activity), withArgs(new com.evsanor.pressreader.android.devicemanagement.DeviceManagementFragment(), arguments));
            return;
        }
        show(getRouterFragment(activity), authorizationFragment(arguments));
    }

    public static void showLogin(NavigationController navigation, Context context) {
        navigation.openSignIn(routerOf(context), false, false, null);
    }

    /** The navigator of the top (accounts) module: this controller opens its screens too. */
    public NavigationController getTopModuleNavigator() {
        return this;
    }

    /** The sign-in screen with args, not shown yet: the caller shows it or navigates to it. */
    public com.evsanor.pressreader.android.accounts.authorization.fragments.AuthorizationFragment authorizationFragment(Bundle args) {
        return withArgs(new com.evsanor.pressreader.android.accounts.authorization.fragments.AuthorizationFragment(), args);
    }

    /**
     * Authorization with the given arguments; the result comes back under requestCode.
     */
    public void showAuthorization(RouterFragment router, Bundle args, int requestCode) {
        show(router, withArgs(new com.evsanor.pressreader.android.accounts.authorization.fragments.AuthorizationFragment(), args));
    }

    /**
     * Signs the user in from an activity without a screen of its own.
     */
    public AuthorizationController createAuthorizationController(Activity activity) {
        return new AuthorizationController(activity, true);
    }

    /**
     * The accounts and settings.
     */
    public void openSettings(Activity activity) {
        Long serviceId = serviceManager.getCurrentService() != null ? serviceManager.getCurrentService().id : null;
        show(routerOf(activity), fragmentFactory.createAccountsFragment(serviceId));
    }

    /**
     * The subscriptions (auto-delivery) of the current account.
     */
    public static void openSubscriptions(NavigationController navigation, Activity activity) {
        Service service = navigation.serviceManager.getCurrentService();
        Bundle args = new Bundle();
        if (service != null) {
            args.putLong("service_id", service.id);
        }
        navigation.show(routerOf(activity), withArgs(new com.evsanor.pressreader.android.core.ixnotor.ui.IxnoTorFragment(), args));
    }

    public void openPage(RouterFragment router) {
        show(router, new MoreFragment());
    }

    public void openPage(RouterFragment router, Object extra) {
        openPage(router);
    }

    // Payment.

    /**
     * The bundles and store products that pay for the ordered issue (OrderHelper's arguments).
     */
    public void openPaymentScreen(RouterFragment router, Bundle args) {
        show(router, withArgs(new BundlePaymentOptionsFragment(), args));
    }

    /**
     * The ways to pay for what the arguments name.
     */
    public void showDialog(RouterFragment router, Bundle args) {
        show(router, withArgs(new PaymentOptionsFragment(), args));
    }

    /**
     * The free trial screen the sign-in screen leads to, with the sign-in's flags in args; the
     * result comes back under requestCode.
     */
    public void navigateToTrial(RouterFragment router, Bundle args, int requestCode) {
        args.putInt("requestForResult", requestCode);
        show(router, fragmentFactory.createOemTrialAccessFragment(args));
    }

    /**
     * The same screen, handed back so that the caller can route its result (requestCode is that
     * of the caller's request; -1 for none).
     */
    public BaseFragment showDialog(RouterFragment router, Bundle args, int requestCode) {
        return show(router, withArgs(new PaymentOptionsFragment(), args));
    }

    /**
     * The issue could not be had as ordered: the ways to pay for it open again.
     */
    public void navigateToIssueError(RouterFragment router, GetIssuesResponse response, boolean retry) {
        Bundle args = new Bundle();
        args.putParcelable("get_issues_result", response);
        showDialog(router, args);
    }

    public void showPaymentOptions(RouterFragment router, String country, Object extra, String issueDate, boolean accessPurchase, int requestCode) {
        Bundle args = new Bundle();
        args.putString("country", country);
        args.putString("issue_date", issueDate);
        args.putBoolean("access_purchase", accessPurchase);
        showDialog(router, args);
    }

    // Permissions.

    public void showPushPermissionRequest(RouterFragment router) {
        show(router, fragmentFactory.createPushNotificationsFragment());
    }

    public void showLocationPermissionRequest(RouterFragment router) {
        show(router, fragmentFactory.createGeofencingPermissionFragment());
    }

    /**
     * Contact us: the user's mail or messaging app with a feedback message (the campaign error
     * dialog's button).
     */
    public void openUpgrade(RouterFragment router, Object extra, boolean animate) {
        Activity activity = router != null ? router.getActivity() : null;
        if (activity != null) {
            SendFeedbackListener.Companion.send(activity, null);
        }
    }

    // Web.

    /**
     * A KyM link's web page ("WEB_URL") in the KyM viewer, small or full screen as the link asks.
     */
    public void openWebViewer(RouterFragment router, Bundle args) {
        show(router, withArgs(new KymWebViewerFragment(), args));
    }

    public void openCyveVan(RouterFragment router, Bundle args) {
        show(router, fragmentFactory.createCyveVanFragment(args));
    }

    /**
     * Opens url in the app that handles it.
     */
    public void openUrl(Activity activity, String url) {
        if (activity != null && url != null) {
            openLink(activity, url);
        }
    }
}

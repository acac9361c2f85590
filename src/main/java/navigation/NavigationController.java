package navigation;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import app.gallery.ReaderActivity;
import app.library.MyLibraryItem;
import com.evsanor.pressreader.android.core.RouterFragment;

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

    public NavigationController(Context context) {
        this.context = context;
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
     * Opens the reader on a library item.
     */
    public Intent buildReaderIntent(MyLibraryItem item) {
        Intent intent = new Intent(context, ReaderActivity.class);
        intent.putExtra(EXTRA_LIBRARY_ITEM_ID, item.index);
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
}

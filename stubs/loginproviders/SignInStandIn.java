package loginproviders;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.authdialog.AuthHost;

import com.evsanor.pressreader.android.core.Service;

/**
 * Stand-in for the outside sign-in services (Google Play services, Facebook, Twitter, the system's
 * accounts, Financial Times, OpenID Connect and the default external sign-in), which this build
 * does not have. Each provider keeps its id and texts so the sign-in screen and the server's
 * configuration can name it, but it is never available, and a sign-in or signup started anyway
 * ends unsigned: the callback hears a failure and no account is made.
 */
public abstract class SignInStandIn implements AuthHost {
    private final String id;
    private final String title;
    private final String subtitle;
    private final int requestCode;

    protected SignInStandIn(String id, String title, String subtitle, int requestCode) {
        this.id = id;
        this.title = title;
        this.subtitle = subtitle;
        this.requestCode = requestCode;
    }

    @Override
    public io.reactivex.disposables.Disposable startSignup(Activity activity, Service service, ResultCallback2 popupCallback) {
        popupCallback.onResult(null, false);
        return null;
    }

    @Override
    public io.reactivex.disposables.Disposable startLogin(Activity activity, Service service, boolean forceLogin, String login, ResultCallback2 callback) {
        callback.onResult(null, false);
        return null;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public int getType() {
        return 0;
    }

    /** Nothing to reset: no sign-in is ever under way. */
    @Override
    public void reset() {
    }

    @Override
    public int getPriority() {
        return 0;
    }

    /**
     * The server's configuration may allow the provider, but without its service it stays
     * unavailable.
     */
    @Override
    public void setAllowed(boolean allowed) {
    }

    @Override
    public boolean isAvailable() {
        return false;
    }

    @Override
    public int getRank() {
        return 0;
    }

    @Override
    public int getIconRes() {
        return 0;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getSubtitle() {
        return subtitle;
    }

    @Override
    public String getDescription(Context context) {
        return subtitle;
    }

    @Override
    public int getLabelRes() {
        return 0;
    }

    @Override
    public int getRequestCode() {
        return requestCode;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // No sign-in activity is ever started, so no result belongs to this provider.
    }
}

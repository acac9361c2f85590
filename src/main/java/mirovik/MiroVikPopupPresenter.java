/*
 * Decides when to show the hotspot welcome popup for an account, and shows it. showIfNeeded
 * combines account and network state with a time and hotspot-change rule stored in the
 * MirovikController's preferences, then either calls show or parks the account in pendingMiroVik
 * while the callback is detached. show either fetches notification titles from the sponsorship API
 * or opens a PopupDialog tied to the best service. In both cases it stamps the welcome and
 * notification times for the hotspot id. PopupDismissListener clears the dialog, and
 * PopupRepositionTask re-runs showIfNeeded after layout changes.
 */
package mirovik;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ApiRequest;

import app.account.NetworkUtils;
import app.account.ServiceReachability;

import app.config.AppConfiguration;
import app.config.ConfigStore;

import app.di3.AppContext;

import app.gallery.ErrorLogConsumer;
import app.gallery.ServiceProvider;

import hotspot.Account;

import navigation.NavigationController;

import app.popup.PopupDialog;

import app.settings.dialogs.MirovikController;

import utils.NotificationTitlesMapper;
import strings.StringUtils;

public final class MiroVikPopupPresenter {
    public Context context;
    /**
     * Current popup. It is reused while the best service stays the same, and PopupDismissListener
     * sets it back to null when it closes.
     */
    public PopupDialog dialog;
    public PopupPresenter popupCallback;
    /**
     * Account whose popup was wanted while the callback was detached.
     */
    public Account pendingMiroVik;

    /**
     * The device is at location now (null when unknown): the hotspot status is asked again, and
     * the popup follows the answer.
     */
    public final void refresh(android.location.Location location) {
        MirovikController controller = AppContext.getInstance().getMirovikController();
        // A null location keeps the tracker's previous location; refresh runs either way.
        if (location != null) {
            controller.tracker.location = location;
        }
        controller.refresh();
    }

    /**
     * Shows only for an active account on a stable network that also passes the welcome rule. If
     * the callback is not attached, the account is kept in pendingMiroVik instead.
     */
    public final void showIfNeeded(Account account) {
        // z is the hard gate: an inactive account or an unstable network blocks the popup whatever
        // the welcome rule says.
        boolean z = account.isActive() && NetworkUtils.isNetworkStateStable();
        MirovikController controller = AppContext.getInstance().getMirovikController();
        boolean hasSubscription = controller.serviceReachability.getServiceManager().isSubscribed(controller.serviceReachability.getServiceManager().getCurrentService());
        String str = account.mirovikId;
        boolean z1;
        // The welcome timing rule applies only to a non-empty hotspot id for a user not subscribed
        // to the current service.
        if (!TextUtils.isEmpty(str) && !hasSubscription) {
            String str2 = StringUtils.concat("HS.WELCOME.", str);
            long j = controller.preferences.getLong(str2, 0L);
            dagger.Lazy<ConfigStore> configStore = controller.configStore;
            // The interval is configured in hours
            long j2 = configStore.get().getInt(1, "HOTSPOT_WELCOME_POPUP_INTERVAL") * 3600000L;
            boolean z2 = configStore.get().getBoolean("HOTSPOT_WELCOME_POPUP_SHOW_ON_SWITCH", true);
            // Passes when the last welcome for this hotspot is older than the interval, when no
            // hotspot was seen before, or, with show-on-switch on, when the hotspot differs from
            // the last one. For example, a welcome shown 30 hours ago with a 24-hour interval
            // (86,400,000 ms) passes the first test. A never-stamped id reads 0, so the elapsed
            // time is the full clock value.
            z1 = System.currentTimeMillis() - j > j2 || (TextUtils.isEmpty(controller.lastHotspotId) || (z2 && !str.equals(controller.lastHotspotId)));
            timber.log.Timber.Forest logger = timber.log.Timber.Forest;
            logger.tag("MIROVIK");
            // Logs each part of the condition in the same order, to trace why the popup did or did
            // not show.
            logger.d(str + " shouldShowWelcomeDialog " + z1 + ": " + (System.currentTimeMillis() - j > j2) + " || " + TextUtils.isEmpty(controller.lastHotspotId) + " || (" + z2 + " && " + (!str.equals(controller.lastHotspotId)) + ")");
        } else {
            // With no hotspot id or with an active subscription, only z decides.
            z1 = true;
        }
        if (z & z1) {
            if (this.popupCallback.isAttached()) {
                timber.log.Timber.Forest logger2 = timber.log.Timber.Forest;
                logger2.tag("MirovikPopupPresenter");
                logger2.d("show popup");
                show(account, true);
            } else {
                this.pendingMiroVik = account;
            }
        }
    }

    @SuppressLint("CheckResult")
    public final void show(Account account, boolean z) {
        NavigationController navigationController = AppContext.getInstance().getNavigationController();
        ServiceReachability reachability = AppContext.getInstance().getServiceReachability();
        AppConfiguration configuration = AppContext.getInstance().getConfiguration();
        // Checks the network again because show can be called directly. When notifications are off
        // for the account, everything is skipped, including the timestamps.
        if (NetworkUtils.isNetworkStateStable() && account.notificationEnabled) {
            Service service = reachability.getBestService();
            if (configuration.features.sponsorshipNotifications) {
                // The titles request runs on the current service. Results move to the computation
                // scheduler for mapping, then to io for the consumer, which gets this presenter
                // and the navigation controller. Errors go to ErrorLogConsumer.
                io.reactivex.Single request = new ApiRequest(ServiceProvider.getService(), "SponsorshipManager/GetNotificationTitles").get().observeOn(io.reactivex.schedulers.Schedulers.computation());
                NotificationTitlesMapper mapper = new NotificationTitlesMapper();
                io.reactivex.Single titles = new io.reactivex.internal.operators.single.SingleMap<>(request, mapper).observeOn(io.reactivex.schedulers.Schedulers.io());
                NotificationTitlesConsumer consumer = new NotificationTitlesConsumer(this, navigationController);
                ErrorLogConsumer errorConsumer = new ErrorLogConsumer();
                titles.subscribe(new io.reactivex.internal.observers.ConsumerSingleObserver<>(consumer, errorConsumer));
            } else {
                PopupDialog popupDialog2 = this.dialog;
                Context context = this.context;
                // The open dialog is reused only while it belongs to the same best service,
                // compared by reference. Otherwise the old one is released and a new one is built
                // on the activity found from the context.
                if (popupDialog2 == null) {
                    this.dialog = new PopupDialog(NavigationController.ActivityResolver.findActivity(context), null, service);
                } else if (service != popupDialog2.service) {
                    popupDialog2.release();
                    this.dialog = new PopupDialog(NavigationController.ActivityResolver.findActivity(context), null, service);
                }
                // Set on every show, so dismissing a reused dialog also clears the field.
                this.dialog.setOnDismissListener(new PopupDismissListener(this));
                this.dialog.showMiroVikDialog(z);
            }
            MirovikController controller = AppContext.getInstance().getMirovikController();
            String str = account.mirovikId;
            // Stores the time and hotspot id under both welcome and notification keys;
            // HS.WELCOME.<id> is what showIfNeeded reads as the last-shown time. It is written
            // even while the titles request is still pending.
            controller.preferences.edit().putLong(StringUtils.concat("HS.WELCOME.", str), System.currentTimeMillis()).putLong(StringUtils.concat("HS.NOTIF.", str), System.currentTimeMillis()).putString("HS.WELCOME.LAST", str).putString("HS.NOTIF.LAST", str).apply();
            // Kept in memory as well, so the next showIfNeeded compares against this id.
            controller.lastHotspotId = str;
        }
    }
}

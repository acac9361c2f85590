/*
 * Shows a floating button whose icon colour reflects the hotspot sponsorship status of the current
 * account. It hides when the feature flag is off, when there is no sponsorship or when the network
 * state is unstable. init, called from every constructor, sets up the click handler, a
 * network-state subscription, a search listener and application lifecycle callbacks. Attaching
 * refreshes the icon and subscribes the search listener to the mirovik controller. Detaching
 * clears the subscriptions, releases the controller and unregisters the callbacks, and a later
 * attach restores them.
 */
package com.evsanor.pressreader.android.core.mirovik.ui;

import app.settings.dialogs.MirovikController;

import android.app.Application;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Pair;

import app.di3.AppContext;

import app.account.NetworkUtils;

import listener.SearchListener;

import io.reactivex.internal.observers.LambdaObserver;

import hotspot.Account;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.evsanor.bp.android.R;

import mirovik.HotSpotClickListener;
import mirovik.HotSpotStateObserver;
import mirovik.PopupLifecycleCallbacks;

import androidx.core.graphics.drawable.DrawableCompat;

import io.reactivex.disposables.CompositeDisposable;

public class HotSpotFloatingButton extends FloatingActionButton {

    /**
     * clear() disposes the members but leaves the container usable. That keeps isDisposed false
     * after a detach and makes size() 0, which the attach check relies on.
     */
    public CompositeDisposable subscriptions = new CompositeDisposable();
    public SearchListener hotSpotListener;
    public PopupLifecycleCallbacks activityCallbacks;

    public HotSpotFloatingButton(Context context) {
        super(context);
        init(context);
    }

    public HotSpotFloatingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HotSpotFloatingButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The lifecycle callbacks are registered here once at construction, and again on each later
     * attach after a detach has unregistered them.
     */
    public final void init(Context context) {
        setOnClickListener(new HotSpotClickListener(this));
        LambdaObserver observer = NetworkUtils.subscribeTo(new HotSpotStateObserver(0, this));
        subscriptions.add(observer);
        // One listener instance is created here and subscribed to the controller again on each
        // attach.
        hotSpotListener = new SearchListener(3, this);
        activityCallbacks = new PopupLifecycleCallbacks(this);
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(activityCallbacks);
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        Account account = AppContext.getInstance().getMirovikController().account;
        // The icon is refreshed straight away from the controller's current account, before any
        // update arrives.
        updateIcon(new Pair<Account, Boolean>(account, false));

        // After onDetachedFromWindow clears the subscriptions, a later attach subscribes to the
        // network again and registers the lifecycle callbacks before the mirovik controller.
        if (subscriptions.size() == 0) {
            subscriptions.add(NetworkUtils.subscribeTo(new HotSpotStateObserver(0, this)));
            ((Application) getContext().getApplicationContext()).registerActivityLifecycleCallbacks(activityCallbacks);
        }
        // Because detaching only clears the container, it stays undisposed and the controller
        // subscription is added on every attach.
        if (!subscriptions.isDisposed()) {
            subscriptions.add(AppContext.getInstance().getMirovikController().subscribe(hotSpotListener));
        }
    }

    @Override
    public final void onDetachedFromWindow() {

        // Clearing disposes both the network and the controller subscriptions, leaving size 0 for
        // the next attach.
        subscriptions.clear();
        AppContext.getInstance().getMirovikController().release();

        ((Application) getContext().getApplicationContext()).unregisterActivityLifecycleCallbacks(activityCallbacks);

        super.onDetachedFromWindow();
    }

    public final void updateHotSpot(Account account) {
        updateIcon(new Pair<Account, Boolean>(account, false));
    }

    /**
     * Only the account in the pair is read; the second element is not used here.
     */
    public final void updateIcon(Pair<Account, Boolean> accountAndSearch) {

        if (
                AppContext.getInstance().getSettings().featureFlags.hotspotDisabled
                        || accountAndSearch == null) {

            hide();
            return;
        }


        Account account = accountAndSearch.first;
        // A sponsorship of 0 or an unstable network hides the button, even when the feature flag
        // allows it.
        if (account.sponsorship == 0 || !NetworkUtils.isNetworkStateStable()) {
            hide();
        } else {
            MirovikController controller = AppContext.getInstance().getMirovikController();
            Context context = controller.context;
            // The inactive colour is the default, and only the active and restricted branches
            // replace it.
            int color = context.getResources().getColor(R.color.hotspot_inactive);
            int status = account.sponsorship;
            // statuses 4 and 5 are shown as restricted, 1 as active, any other as inactive
            if (status != 4 && status != 5) {
                if (status == 1) {
                    color = context.getResources().getColor(R.color.hotspot_active);
                }
            } else {
                color = context.getResources().getColor(R.color.hotspot_restricted);
            }
            // mutate() gives this drawable its own state, so the tint does not spread to other
            // users of the same icon resource.
            Drawable hotspotIcon = context.getResources().getDrawable(R.drawable.i_hotspot).mutate();
            DrawableCompat.setTint(hotspotIcon, color);
            setImageDrawable(hotspotIcon);
            show();
        }
    }

    public static final int DEFAULT_STATE;

    static {
        DEFAULT_STATE = 0;
    }
}

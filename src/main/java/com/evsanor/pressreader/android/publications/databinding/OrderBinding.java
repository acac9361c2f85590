/*
 * Inflates the order layout or wraps an inflated root, and exposes its views as fields. The
 * constructor is private, so instances come from inflate or bind. bind needs four views: the
 * thumbnail, the follow button, the toolbar and the balance text. It throws naming the first one
 * that is missing. It then looks up the app bar, the listen button and the large-landscape scroll
 * view, each of which may be null. rootView and orderRoot are the same object.
 */
package com.evsanor.pressreader.android.publications.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.bp.android.R;
import com.evsanor.pressreader.android.oem.publications.thumbnail.view.OrderThumbnailView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;

/**
 * View binding of layout/order.xml, the order screen (NewOrderFragment): the issue cover and follow
 * button under the toolbar, and the balance; written by hand because this build generates none.
 * The app bar, the toolbar's listen button and the large-landscape scroll view are in some layout
 * variants only, so they may be null.
 */
public final class OrderBinding implements ViewBinding {

    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final CoordinatorLayout orderRoot;

    @Nullable
    public final AppBarLayout orderAppbar;

    @NonNull
    public final OrderThumbnailView orderThumbnail;

    @NonNull
    public final MaterialButton orderscreenFollowButton;

    @NonNull
    public final Toolbar toolbar;

    @Nullable
    public final ImageView toolbarListen;

    @NonNull
    public final TextView tvBalance;

    @Nullable
    public final View orderRootScrollViewLargeLand;

    private OrderBinding(@NonNull CoordinatorLayout rootView, @Nullable AppBarLayout orderAppbar,
                         @NonNull OrderThumbnailView orderThumbnail, @NonNull MaterialButton orderscreenFollowButton,
                         @NonNull Toolbar toolbar, @Nullable ImageView toolbarListen, @NonNull TextView tvBalance,
                         @Nullable View orderRootScrollViewLargeLand) {
        this.rootView = rootView;
        // The root is also exposed as orderRoot, so the binding has no separate view for that id.
        this.orderRoot = rootView;
        this.orderAppbar = orderAppbar;
        this.orderThumbnail = orderThumbnail;
        this.orderscreenFollowButton = orderscreenFollowButton;
        this.toolbar = toolbar;
        this.toolbarListen = toolbarListen;
        this.tvBalance = tvBalance;
        this.orderRootScrollViewLargeLand = orderRootScrollViewLargeLand;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static OrderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                       boolean attachToParent) {
        // Inflated without attaching, so the parent supplies the layout params while bind still
        // receives the root itself.
        View root = inflater.inflate(R.layout.order, parent, false);
        if (attachToParent) {
            // When attachToParent is true, parent must not be null.
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first required view the layout lacks. */
    @NonNull
    public static OrderBinding bind(@NonNull View rootView) {
        // id is updated before each required lookup, in the order thumbnail, follow button,
        // toolbar, balance. If the toolbar is missing, id still holds R.id.toolbar when the loop
        // of checks falls through, and the message names it.
        int id = R.id.order_thumbnail;
        OrderThumbnailView orderThumbnail = ViewBindings.findChildViewById(rootView, id);
        if (orderThumbnail != null) {
            id = R.id.orderscreen_follow_button;
            MaterialButton followButton = ViewBindings.findChildViewById(rootView, id);
            if (followButton != null) {
                id = R.id.toolbar;
                Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
                if (toolbar != null) {
                    id = R.id.tv_balance;
                    TextView tvBalance = ViewBindings.findChildViewById(rootView, id);
                    if (tvBalance != null) {
                        // These lookups use their ids directly instead of id, because a missing
                        // one just stays null and never reaches the exception.
                        AppBarLayout appbar = ViewBindings.findChildViewById(rootView, R.id.order_appbar);
                        ImageView listen = ViewBindings.findChildViewById(rootView, R.id.toolbar_listen);
                        View largeLand = ViewBindings.findChildViewById(rootView, R.id.order_root_scroll_view_large_land);
                        // The root must be a CoordinatorLayout; any other root fails this cast.
                        return new OrderBinding((CoordinatorLayout) rootView, appbar, orderThumbnail, followButton,
                                toolbar, listen, tvBalance, largeLand);
                    }
                }
            }
        }
        // Reached only when a required view is missing; getResourceName turns its id into the
        // package:id/name text of the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

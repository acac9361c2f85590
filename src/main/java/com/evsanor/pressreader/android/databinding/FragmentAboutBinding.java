/*
 * Binds the About screen's layout to typed views. inflate inflates layout/fragment_about.xml and
 * hands its root to bind, which looks up each child view by id in a fixed order and builds the
 * binding only when every required one is present. The divider is the one view that may be absent.
 * Callers then reach the views through the public fields and the root through getRoot.
 */
package com.evsanor.pressreader.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.bp.android.R;

/**
 * View binding of layout/fragment_about.xml, the About screen, written by hand because this build
 * generates none.
 */
public final class FragmentAboutBinding implements ViewBinding {

    @NonNull
    private final ScrollView rootView;

    @NonNull
    public final TextView titleView;

    @NonNull
    public final TextView subtitleView;

    @NonNull
    public final TextView descriptionView;

    @NonNull
    public final TextView footerView;

    @NonNull
    public final View linkButton;

    @NonNull
    public final View shareButton;

    /** The line above the online-view button; optional in the layout. */
    @Nullable
    public final View divider;

    @NonNull
    public final TextView versionView;

    private FragmentAboutBinding(@NonNull ScrollView rootView, @NonNull TextView titleView,
                                 @NonNull TextView subtitleView, @NonNull TextView descriptionView,
                                 @NonNull TextView footerView, @NonNull View linkButton,
                                 @NonNull View shareButton, @Nullable View divider,
                                 @NonNull TextView versionView) {
        this.rootView = rootView;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.descriptionView = descriptionView;
        this.footerView = footerView;
        this.linkButton = linkButton;
        this.shareButton = shareButton;
        this.divider = divider;
        this.versionView = versionView;
    }

    /**
     * The return type is ScrollView, so callers get the root's concrete class without a cast.
     */
    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                               boolean attachToParent) {
        // The parent is passed but attachToRoot is false, so the parent supplies the root's layout
        // params while inflate returns the layout's own root. Passing true would return the parent
        // instead, and bind would then search the wrong view.
        View root = inflater.inflate(R.layout.fragment_about, parent, false);
        if (attachToParent) {
            // A true attachToParent needs a non-null parent, since addView is called on it.
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first required view the layout lacks. */
    @NonNull
    public static FragmentAboutBinding bind(@NonNull View rootView) {
        // id is reassigned before each required lookup. When a lookup returns null, id therefore
        // still holds that view's id for the throw below. For example, a layout lacking
        // about_footer stops after title, subtitle and description were found, and the message
        // names about_footer.
        int id = R.id.about_title;
        TextView titleView = ViewBindings.findChildViewById(rootView, id);
        if (titleView != null) {
            id = R.id.about_subtitle;
            TextView subtitleView = ViewBindings.findChildViewById(rootView, id);
            if (subtitleView != null) {
                id = R.id.about_description;
                TextView descriptionView = ViewBindings.findChildViewById(rootView, id);
                if (descriptionView != null) {
                    id = R.id.about_footer;
                    TextView footerView = ViewBindings.findChildViewById(rootView, id);
                    if (footerView != null) {
                        id = R.id.about_link;
                        View linkButton = ViewBindings.findChildViewById(rootView, id);
                        if (linkButton != null) {
                            id = R.id.about_share;
                            View shareButton = ViewBindings.findChildViewById(rootView, id);
                            if (shareButton != null) {
                                // This lookup leaves id untouched and its result is not checked,
                                // so a layout without about_divider still binds, with divider
                                // null.
                                View divider = ViewBindings.findChildViewById(rootView, R.id.about_divider);
                                id = R.id.about_version;
                                TextView versionView = ViewBindings.findChildViewById(rootView, id);
                                if (versionView != null) {
                                    // The root itself must be a ScrollView; any other root type
                                    // fails this cast with ClassCastException even when all
                                    // children are present.
                                    return new FragmentAboutBinding((ScrollView) rootView, titleView,
                                            subtitleView, descriptionView, footerView, linkButton,
                                            shareButton, divider, versionView);
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName gives the id's full package:type/entry name, so the message shows
        // exactly which view is missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Binds the geofencing permission layout, whose only bound child is the flContent container.
 * inflate inflates layout/fragment_geofencing_permission.xml and hands the root to bind, which
 * checks for that single child and builds the binding.
 */
package com.evsanor.pressreader.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.bp.android.R;

/**
 * View binding of layout/fragment_geofencing_permission.xml, written by hand because this build
 * generates none. flContent holds the content the fragment builds in code.
 */
public final class FragmentGeofencingPermissionBinding implements ViewBinding {

    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final FrameLayout flContent;

    private FragmentGeofencingPermissionBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout flContent) {
        this.rootView = rootView;
        this.flContent = flContent;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * No parent means the root's layout_ attributes are not applied and the root is not attached.
     */
    @NonNull
    public static FragmentGeofencingPermissionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentGeofencingPermissionBinding inflate(@NonNull LayoutInflater inflater,
                                                              @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the returned view is the layout's root, which bind expects, not
        // the parent.
        View root = inflater.inflate(R.layout.fragment_geofencing_permission, parent, false);
        if (attachToParent) {
            // A true attachToParent needs a non-null parent.
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException when the layout lacks the content container. */
    @NonNull
    public static FragmentGeofencingPermissionBinding bind(@NonNull View rootView) {
        // fl_content is the only view looked up, so it is the only id this method can report as
        // missing.
        int id = R.id.fl_content;
        FrameLayout flContent = ViewBindings.findChildViewById(rootView, id);
        if (flContent != null) {
            // Both the root and fl_content must be FrameLayouts; another root type throws
            // ClassCastException here.
            return new FragmentGeofencingPermissionBinding((FrameLayout) rootView, flContent);
        }
        // Gives the id's package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

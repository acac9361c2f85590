/*
 * Binds the device list layout to typed views. inflate inflates
 * layout/fragment_device_management.xml and passes its root to bind. bind finds the toolbar, the
 * recycler view and the loading status view in that order, and builds the binding only when all
 * three exist. The fragment then drives the list and the loading state through these fields.
 */
package com.evsanor.pressreader.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.bp.android.R;
import com.evsanor.pressreader.android.view.LoadingStatusView;

/**
 * View binding of layout/fragment_device_management.xml, the account's device list, written by
 * hand because this build generates none.
 */
public final class FragmentDeviceManagementBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final LoadingStatusView dataStatusView;

    private FragmentDeviceManagementBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar,
                                            @NonNull RecyclerView recyclerView,
                                            @NonNull LoadingStatusView dataStatusView) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.recyclerView = recyclerView;
        this.dataStatusView = dataStatusView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and no attaching. Without a parent, the root's layout_ attributes
     * from the XML are not applied, so the caller's container decides the root's size.
     */
    @NonNull
    public static FragmentDeviceManagementBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentDeviceManagementBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                          boolean attachToParent) {
        // attachToRoot is false so that bind gets the layout's own root rather than the parent.
        View root = inflater.inflate(R.layout.fragment_device_management, parent, false);
        if (attachToParent) {
            // A true attachToParent needs a non-null parent.
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first view the layout lacks. */
    @NonNull
    public static FragmentDeviceManagementBinding bind(@NonNull View rootView) {
        // id is set before each lookup, so the throw below reports the first of toolbar,
        // recycler_view and data_status_view that is absent.
        int id = R.id.toolbar;
        Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
        if (toolbar != null) {
            id = R.id.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView != null) {
                id = R.id.data_status_view;
                LoadingStatusView dataStatusView = ViewBindings.findChildViewById(rootView, id);
                if (dataStatusView != null) {
                    // The root must be a LinearLayout, or this cast throws ClassCastException.
                    return new FragmentDeviceManagementBinding((LinearLayout) rootView, toolbar, recyclerView,
                            dataStatusView);
                }
            }
        }
        // The full resource name makes the message identify the missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

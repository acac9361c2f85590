/*
 * Binds the auto-translation settings layout to typed views. inflate inflates
 * layout/fragment_auto_translate_settings.xml and passes its root to bind. bind looks up the
 * toolbar, switch, info button, header and container in that order, and builds the binding only
 * when all five are found. None of these views is optional, so any layout change that drops or
 * renames one of their ids makes bind throw.
 */
package com.evsanor.pressreader.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.bp.android.R;

/**
 * View binding of layout/fragment_auto_translate_settings.xml, the auto-translation settings,
 * written by hand because this build generates none.
 */
public final class FragmentAutoTranslateSettingsBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Toolbar toolbar;

    /**
     * Declared as CompoundButton, so any checkable button subclass in the layout binds here.
     */
    @NonNull
    public final CompoundButton autoTranslateSwitch;

    /** Opens the translation disclaimer. */
    @NonNull
    public final View infoButton;

    @NonNull
    public final TextView settingsHeader;

    /** One row per kept language pair. */
    @NonNull
    public final LinearLayout settingsContainer;

    /**
     * Reached only from bind, once all five views were found.
     */
    private FragmentAutoTranslateSettingsBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar,
                                                 @NonNull CompoundButton autoTranslateSwitch,
                                                 @NonNull View infoButton, @NonNull TextView settingsHeader,
                                                 @NonNull LinearLayout settingsContainer) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.autoTranslateSwitch = autoTranslateSwitch;
        this.infoButton = infoButton;
        this.settingsHeader = settingsHeader;
        this.settingsContainer = settingsContainer;
    }

    /**
     * Typed as LinearLayout, matching the cast in bind.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentAutoTranslateSettingsBinding inflate(@NonNull LayoutInflater inflater,
                                                               @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false, so inflate returns the layout's own root and the parent only
        // provides its layout params. Attaching, when asked for, happens on the next lines.
        View root = inflater.inflate(R.layout.fragment_auto_translate_settings, parent, false);
        if (attachToParent) {
            // A true attachToParent needs a non-null parent, since addView is called on it.
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first required view the layout lacks. */
    @NonNull
    public static FragmentAutoTranslateSettingsBinding bind(@NonNull View rootView) {
        // id always holds the id of the view being looked up. So when one is missing, the throw
        // below names that view and no later one. For example, a missing settings_header is
        // reported even if settings_container is missing too.
        int id = R.id.toolbar;
        Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
        if (toolbar != null) {
            id = R.id.auto_translate_switch;
            CompoundButton autoTranslateSwitch = ViewBindings.findChildViewById(rootView, id);
            if (autoTranslateSwitch != null) {
                id = R.id.auto_translate_info;
                View infoButton = ViewBindings.findChildViewById(rootView, id);
                if (infoButton != null) {
                    id = R.id.settings_header;
                    TextView settingsHeader = ViewBindings.findChildViewById(rootView, id);
                    if (settingsHeader != null) {
                        id = R.id.settings_container;
                        LinearLayout settingsContainer = ViewBindings.findChildViewById(rootView, id);
                        if (settingsContainer != null) {
                            // The root must be a LinearLayout; another root type throws
                            // ClassCastException here.
                            return new FragmentAutoTranslateSettingsBinding((LinearLayout) rootView, toolbar,
                                    autoTranslateSwitch, infoButton, settingsHeader, settingsContainer);
                        }
                    }
                }
            }
        }
        // Turns the numeric id into its package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

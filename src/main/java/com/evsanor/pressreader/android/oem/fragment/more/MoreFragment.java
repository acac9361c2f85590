/*
 * Builds the More tab's menu in code: a column of tappable text entries beside or above a
 * container holding a child RouterFragment, where the entries open their screens. Each listener is
 * handed the fragment, which gives it the configuration, the lazily built service view model, the
 * router and the finishing flag. onCreateView puts the container and its id into the view, and
 * onViewCreated then finds or adds the router there. onDestroy marks the fragment finishing and
 * clears the shared disposables.
 */
package com.evsanor.pressreader.android.oem.fragment.more;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.evsanor.bp.android.R;
import com.evsanor.pressreader.android.core.RouterFragment;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.fragment.BaseFragment;
import com.evsanor.pressreader.android.settings.ui.fragment.SettingsFragment;

import app.config.AppConfiguration;
import app.di3.AppContext;
import app.more.AccountDeleteClickListener;
import app.more.MoreClickListener;
import app.more.MultiClickListener;
import app.more.NavClickListener;
import app.more.RouterClickListener;
import app.more.ServiceViewModel;
import app.more.ShowPageClickListener;
import display.DensityUtils;
import io.reactivex.disposables.CompositeDisposable;

/**
 * The More tab: the account, about, the start page, feedback, the app's own page and deleting the
 * account. What an entry opens is shown in the tab's own router, beside the list on tablets.
 */
public class MoreFragment extends BaseFragment {
    /**
     * It is public and cleared only in onDestroy, so subscriptions added here outlive the view and
     * end with the fragment.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();
    public final AppConfiguration appConfiguration = AppContext.getInstance().getAppConfiguration();
    /**
     * Null until onViewCreated runs; the Settings entry reads it on click.
     */
    public RouterFragment childRouterFragment;
    private ServiceViewModel viewModel;
    private boolean finishing;

    public ServiceViewModel getViewModel() {
        // Built on first use from the app-wide service manager and this fragment's configuration,
        // then reused.
        if (viewModel == null) {
            AppContext appContext = AppContext.getInstance();
            viewModel = new ServiceViewModel(appContext.getServiceManager(), appConfiguration);
        }
        return viewModel;
    }

    public Service getCurrentService() {
        return getViewModel().getServiceManager().getActiveService();
    }

    /** On tablets the opened entry shows beside the list, without its own toolbar. */
    public boolean isEmbedded() {
        return DensityUtils.isTablet();
    }

    public boolean isFinishing() {
        // Also true once the fragment has no activity, or when the activity itself is finishing.
        return finishing || getActivity() == null || getActivity().isFinishing();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(isEmbedded() ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        LinearLayout menu = new LinearLayout(context);
        menu.setOrientation(LinearLayout.VERTICAL);
        addEntry(menu, context.getString(R.string.account_status), new MoreClickListener(this, 0));
        addEntry(menu, context.getString(R.string.app_name), new NavClickListener(this, 0));
        addEntry(menu, context.getString(R.string.home_collection_name), new RouterClickListener(this, 0));
        addEntry(menu, context.getString(R.string.main_settings), v -> {
            childRouterFragment.clearHistory();
            childRouterFragment.open(new SettingsFragment());
        });
        // The feedback listener is built from the entry's own TextView, so the entry is added
        // first and gets its listener afterwards.
        TextView feedback = addEntry(menu, context.getString(R.string.more_send_us_feedback), null);
        feedback.setOnClickListener(new MultiClickListener(0, feedback, this));
        AppConfiguration.CustomPage customPage = appConfiguration.more.customPage;
        // The custom page entry appears only when the configured url is non-empty, and the url
        // itself is its label.
        if (!TextUtils.isEmpty(customPage.url)) {
            addEntry(menu, customPage.url, new ShowPageClickListener(this));
        }
        addEntry(menu, context.getString(R.string.delete_account_confirmation_title), v -> confirmDeleteAccount());
        // With weights 1 and 2, the tablet menu takes a third of the width and the container two
        // thirds. On phones the menu wraps its entries, and the container (0 high, weight 1) fills
        // the height left below it.
        root.addView(menu, isEmbedded()
                ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
                : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        FrameLayout childContainer = new FrameLayout(context);
        // The id lets onViewCreated find the router in this container, including one the child
        // fragment manager restored.
        childContainer.setId(R.id.fragment_container_view);
        root.addView(childContainer, isEmbedded()
                ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 2f)
                : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // After recreation the child fragment manager may already hold the router, so it is reused
        // rather than added twice; commitNow makes a new one available to clicks at once.
        childRouterFragment = (RouterFragment) getChildFragmentManager().findFragmentById(R.id.fragment_container_view);
        if (childRouterFragment == null) {
            childRouterFragment = new RouterFragment();
            getChildFragmentManager().beginTransaction()
                    .add(R.id.fragment_container_view, childRouterFragment)
                    .commitNow();
        }
    }

    private TextView addEntry(LinearLayout menu, CharSequence label, View.OnClickListener listener) {
        TextView entry = new TextView(menu.getContext());
        int padding = DensityUtils.dpToPx(16);
        entry.setPadding(padding, padding, padding, padding);
        entry.setText(label);
        entry.setOnClickListener(listener);
        menu.addView(entry);
        return entry;
    }

    private void confirmDeleteAccount() {
        Service service = getCurrentService();
        // Without an active service or an attached activity, no dialog is shown and nothing
        // happens.
        if (service == null || getActivity() == null) {
            return;
        }
        new AlertDialog.Builder(requireContext())
                .setTitle(R.string.delete_account_confirmation_title)
                .setMessage(R.string.delete_account_confirmation_body)
                .setPositiveButton(R.string.btn_yes, new AccountDeleteClickListener(this, requireActivity(), service))
                .setNegativeButton(R.string.btn_no, null)
                .show();
    }

    @Override
    public void onDestroy() {
        // finishing is set first, so isFinishing is true from the start of destruction.
        finishing = true;
        disposables.clear();
        super.onDestroy();
    }
}

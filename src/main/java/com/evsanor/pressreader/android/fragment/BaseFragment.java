package com.evsanor.pressreader.android.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.evsanor.pressreader.android.core.RouterFragment;
import com.evsanor.pressreader.android.oem.Main;

import app.di3.AppContext;
import app.gallery.ReaderActivity;
import navigation.DialogRouterHost;
import navigation.NavigationBarController;
import navigation.NavigationController;

/**
 * Base of the app's screens. A screen lives in a {@link RouterFragment}, which keeps the stack of
 * screens it shows; the screen reaches that router, the activity's main and dialog routers and
 * the app's navigation from here, and finishes itself through its router.
 */
public class BaseFragment extends Fragment {
    private AlertDialog progressDialog;
    private Fragment customTargetController;
    /** Whether the target took the last result this screen handed on (onFragmentResult). */
    private boolean resultHandled;

    public NavigationController getPageController() {
        return AppContext.getInstance().getNavigationController();
    }

    public NavigationBarController getNavController() {
        return AppContext.getInstance().navigationBarController();
    }

    /** The arguments; an empty bundle is set when there are none. */
    public Bundle getArgs() {
        Bundle args = getArguments();
        if (args == null) {
            args = new Bundle();
            setArguments(args);
        }
        return args;
    }

    public ReaderActivity getActivityAsBase() {
        Activity activity = getActivity();
        return activity instanceof ReaderActivity ? (ReaderActivity) activity : null;
    }

    public Main getActivityAsMain() {
        Activity activity = getActivity();
        return activity instanceof Main ? (Main) activity : null;
    }

    private DialogRouterHost getRouterHost() {
        Activity activity = getActivity();
        return activity instanceof DialogRouterHost ? (DialogRouterHost) activity : null;
    }

    /** The router this screen is shown in: the nearest router among its parents. */
    public RouterFragment getRouterFragment() {
        Fragment parent = getParentFragment();
        while (parent != null) {
            if (parent instanceof RouterFragment) {
                return (RouterFragment) parent;
            }
            parent = parent.getParentFragment();
        }
        return null;
    }

    public RouterFragment getMainRouter() {
        DialogRouterHost host = getRouterHost();
        return host != null ? host.getMainRouter() : null;
    }

    public RouterFragment getDialogRouter() {
        DialogRouterHost host = getRouterHost();
        return host != null ? host.getDialogRouter() : null;
    }

    /**
     * Called when the user goes back while this screen is on top. Returns true when the screen
     * has handled it; by default it has not, and the router goes back instead.
     */
    public boolean handleBack() {
        return false;
    }

    /**
     * Called when the user asks for the top of this screen again (its up action or its navigation
     * button while it shows). By default nothing happens; list screens scroll back to the top.
     */
    public void onNavigateUp() {
    }

    /**
     * Goes back in this screen's router: one screen, or, with a name, back to the screen kept
     * under that name ({@link androidx.fragment.app.FragmentManager#POP_BACK_STACK_INCLUSIVE} in
     * flags drops that one too).
     */
    public void popBackStack(int flags, String name) {
        RouterFragment router = getRouterFragment();
        if (router == null) {
            return;
        }
        if (name == null) {
            router.popBackStack();
        } else {
            router.getChildFragmentManager().popBackStackImmediate(name, flags);
        }
    }

    /** Closes this screen: its router drops it, or, outside any router, the activity finishes. */
    public void finish() {
        RouterFragment router = getRouterFragment();
        if (router != null) {
            router.remove(this);
        } else if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * Makes [target] take this screen's result. A screen opened in another router can't have it as
     * its target fragment, since the two live in different fragment managers.
     */
    public void setCustomTargetController(Fragment target) {
        customTargetController = target;
    }

    /** Hands the result to the screen that opened this one for a result, then closes. */
    @SuppressWarnings("deprecation")
    public void finishWithResult(int resultCode, Intent data) {
        Fragment target = customTargetController != null ? customTargetController : getTargetFragment();
        resultHandled = false;
        if (target != null) {
            if (target instanceof BaseFragment) {
                resultHandled = ((BaseFragment) target).onFragmentResult(this, resultCode, data);
            }
            target.onActivityResult(getTargetRequestCode(), resultCode, data);
        }
        finish();
    }

    public boolean finishWithTargetController(int resultCode) {
        finishWithResult(resultCode, null);
        return resultHandled;
    }

    /**
     * A screen opened from this one for a result (its request code in getRequestCode()) finished
     * with [resultCode]. Returns whether this screen handled the result.
     */
    public boolean onFragmentResult(BaseFragment fragment, int resultCode, Intent data) {
        return false;
    }

    /** The request code this screen was opened with for a result. */
    @SuppressWarnings("deprecation")
    public int getRequestCode() {
        return getTargetRequestCode();
    }

    public void showView(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public void hideView(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    public void showAlertDialog(String title, String message) {
        showAlertDialog(title, message, null);
    }

    /** A plain alert; its one button (OK unless [buttonText] is given) closes it. */
    public void showAlertDialog(String title, String message, String buttonText) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(message);
        if (buttonText != null) {
            builder.setPositiveButton(buttonText, null);
        } else {
            builder.setPositiveButton(android.R.string.ok, null);
        }
        builder.show();
    }

    public void showProgressDialog() {
        showProgressDialog(null, false);
    }

    public void showProgressDialog(String message) {
        showProgressDialog(message, false);
    }

    /** Shows a spinner over the screen, with [message] when given, until hideProgressDialog. */
    public void showProgressDialog(String message, boolean cancelable) {
        hideProgressDialog();
        Context context = getContext();
        if (context != null) {
            progressDialog = createProgressDialog(context, message, cancelable);
            progressDialog.show();
        }
    }

    public void hideProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public void onDestroy() {
        hideProgressDialog();
        super.onDestroy();
    }

    static AlertDialog createProgressDialog(Context context, String message, boolean cancelable) {
        return new AlertDialog.Builder(context)
                .setView(new ProgressBar(context))
                .setMessage(message)
                .setCancelable(cancelable)
                .create();
    }
}

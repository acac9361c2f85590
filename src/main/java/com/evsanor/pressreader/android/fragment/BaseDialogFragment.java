package com.evsanor.pressreader.android.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.evsanor.pressreader.android.core.RouterFragment;

import navigation.DialogRouterHost;

/**
 * Base of the app's dialog screens: they close with a result for the screen that opened them and
 * can show a spinner while they work.
 */
public class BaseDialogFragment extends DialogFragment {
    private AlertDialog progressDialog;

    /** Work this dialog started for its service (a sign-in, a request): dropped with the dialog. */
    protected final io.reactivex.disposables.CompositeDisposable serviceCompositeSubscription =
            new io.reactivex.disposables.CompositeDisposable();

    @Override
    public void onDestroy() {
        serviceCompositeSubscription.clear();
        hideProgressDialog();
        super.onDestroy();
    }

    /** The router this dialog was opened from: the nearest router among its parents. */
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

    /** The dialog router of the activity, when it keeps one. */
    public RouterFragment getDialogRouter() {
        Activity activity = getActivity();
        return activity instanceof DialogRouterHost ? ((DialogRouterHost) activity).getDialogRouter() : null;
    }

    /** Closes the dialog, or, when it is shown as a screen, drops it from its router. */
    public void finish() {
        if (getDialog() != null) {
            dismissAllowingStateLoss();
        } else {
            RouterFragment router = getRouterFragment();
            if (router != null) {
                router.remove(this);
            }
        }
    }

    /** Hands the result to the screen that opened this one for a result, then closes. */
    @SuppressWarnings("deprecation")
    public void finishWithResult(int resultCode, Intent data) {
        Fragment target = getTargetFragment();
        if (target != null) {
            target.onActivityResult(getTargetRequestCode(), resultCode, data);
        }
        finish();
    }

    public void dismissWithResult(int resultCode, Intent data) {
        finishWithResult(resultCode, data);
    }

    public void showProgressDialog() {
        showProgressDialog(null, false);
    }

    public void showProgressDialog(String message) {
        showProgressDialog(message, false);
    }

    public void showProgressDialog(String message, boolean cancelable) {
        hideProgressDialog();
        Context context = getContext();
        if (context != null) {
            progressDialog = BaseFragment.createProgressDialog(context, message, cancelable);
            progressDialog.show();
        }
    }

    public void hideProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}

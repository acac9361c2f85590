/*
 * Contract for a sign-in provider that a screen can drive: startSignup and startLogin begin a flow
 * and report through a ResultCallback2, while the other methods give its id, type, ordering,
 * labels and availability. onActivityResult takes activity results back in, so a flow that starts
 * another activity can finish. The nested callbacks extend ResultCallback2 with a cancel, confirm
 * or retry step.
 */
package app.authdialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.evsanor.pressreader.android.core.Service;

public interface AuthHost {
	public io.reactivex.disposables.Disposable startSignup(Activity activity, Service service, ResultCallback2 popupCallback);

	/**
	 * Both start methods return an RxJava Disposable; disposing it is how a caller can drop the
	 * flow. forceLogin and login are passed on unchanged.
	 */
	public io.reactivex.disposables.Disposable startLogin(Activity activity, Service service, boolean forceLogin, String login, ResultCallback2 callback);

	public String getId();

	public int getType();

	public void reset();

	public int getPriority();

	public void setAllowed(boolean allowed);

	public boolean isAvailable();

	public int getRank();

	public int getIconRes();

	public String getTitle();

	public String getSubtitle();

	public String getDescription(Context context);

	public int getLabelRes();

	public int getRequestCode();

	public void onActivityResult(int requestCode, int resultCode, Intent data);

	public interface CancelableResultCallback extends ResultCallback2 {
		public void onCancel();
	}

	public interface ConfirmableResultCallback extends ResultCallback2 {
		public void onConfirm();
	}

	/**
	 * A result callback that can also ask for a retry.
	 */
	public interface RetryCallback extends ResultCallback2 {
		public void onRetry();
	}

	public interface ResultCallback2 {
		public void onSuccess(String result);

		public void onResult(String result, boolean success);
	}
}

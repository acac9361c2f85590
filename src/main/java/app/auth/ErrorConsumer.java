/*
 * Dispatches on kind: kind 0 treats the value as a device-authorization failure for an
 * AuthorizationController, turns it into a user message and either finishes authorization or shows
 * an error dialog; any other kind logs the error under a NewspaperView's class-name tag. Both
 * target and value are cast, so a mismatched pair throws ClassCastException.
 */
package app.auth;

import android.content.Context;
import android.text.TextUtils;

import com.evsanor.bp.android.R;
import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.core.auth.AuthorizationException;
import com.evsanor.pressreader.android.core.net.exception.ResponseException;

import java.io.IOException;

public final class ErrorConsumer implements io.reactivex.functions.Consumer {
    public final int kind;
    public final Object target;

    public ErrorConsumer(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void accept(Object value) {
        switch (kind) {
            // Device authorization failure
            case 0: {
                AuthorizationController controller = (AuthorizationController) target;
                Throwable error = (Throwable) value;

                String message;
                // Clears the busy flag and hides progress before anything else, so the UI is
                // released whichever branch follows.
                controller.inProgress = false;
                controller.hideProgress();

                timber.log.Timber.Forest logger = timber.log.Timber.Forest;
                logger.tag("DeviceAuthorization");
                logger.d(error);

                // An IOException is treated as a connection failure and gets the generic
                // connection message.
                boolean connectionFailed = error instanceof IOException;
                Context context = controller.context;
                if (connectionFailed) {
                    message = context.getString(R.string.error_connection);
                } else {
                    if (error instanceof ResponseException) {
                        String devMessage = error.getMessage();
                        if (TextUtils.isEmpty(devMessage)) {
                            devMessage = context.getString(R.string.error_device_authorization);
                        }
                        // A server error shows its code before the message; for example code 403
                        // with an empty message yields "403: " followed by the
                        // device-authorization string.
                        message = ((ResponseException) error).code + ": " + devMessage;
                    } else if (error instanceof Exception) {
                        message = context.getString(R.string.error_device_authorization);
                    } else {
                        // A Throwable that is not an Exception, such as an Error, gets an empty
                        // message.
                        message = "";
                    }
                }

                // When errors are fatal, authorization is finished and no dialog is shown.
                if (controller.errorsAreFatal) {
                    new AuthorizationException(message, error);
                    controller.finishAuthorization();
                } else {
                    if (connectionFailed) {
                        // Connection errors pass false and other exceptions pass true as the
                        // second argument; a non-Exception Throwable shows no dialog at all.
                        controller.showDeviceAuthorizationError(message, false);
                    } else if (error instanceof Exception) {
                        controller.showDeviceAuthorizationError(message, true);
                    }
                }
                break;
            }
            default: {
                Throwable error = (Throwable) value;
                String pending = NewspaperView.pendingArticleId;
                NewspaperView view = (NewspaperView) target;
                timber.log.Timber.Forest logger = timber.log.Timber.Forest;
                // Log the error under the view's class name.
                logger.tag(view.className);
                logger.d(error);
                break;
            }
        }
    }
}

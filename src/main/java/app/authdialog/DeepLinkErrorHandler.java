/*
 * RxJava error consumer that logs a failed deep link lookup at debug level under the DeepLink tag.
 */
package app.authdialog;

public final class DeepLinkErrorHandler implements io.reactivex.functions.Consumer {
	@Override
	public final void accept(Object item) {
		final Throwable error = (Throwable) item;
		timber.log.Timber.Forest logger = timber.log.Timber.Forest;
		logger.tag("DeepLink");
		logger.d(error);
	}
}

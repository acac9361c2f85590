package app.authdialog;

public final class DeepLinkErrorHandler implements xu.e_2 {
	@Override
	public final void accept(Object item) {
		final Throwable error = (Throwable) item;
		// Resolve failures are handled here only, and nothing opens for them.
		i10.a_2.a_3 logger = i10.a_2.a;
		logger.n("DeepLink");
		logger.d(error);
	}
}

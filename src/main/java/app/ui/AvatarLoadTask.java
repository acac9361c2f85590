package app.ui;

import com.evsanor.pressreader.android.view.AvatarView;

/**
 * Deferred avatar load. The avatar URL is read when the task runs, not when it is created.
 */
public final class AvatarLoadTask implements Runnable {
	public final AvatarView view;

	@Override
	public final void run() {
		AvatarView avatarView = this.view;
		avatarView.requestManager.o(avatarView.avatarUrl).K_2(new y8.h_2().F(p8.o_2.b, new p8.n_2())).N(avatarView.imageView);
	}

	public AvatarLoadTask(AvatarView view) {
		super();
		this.view = view;
	}
}

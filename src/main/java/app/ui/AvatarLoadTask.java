/*
 * Loads the avatar view's avatarUrl with Glide, cropped to a circle, into its image view. It must
 * run on the main thread, as Glide's into requires.
 */
package app.ui;

import com.evsanor.pressreader.android.view.AvatarView;

public final class AvatarLoadTask implements Runnable {
	public final AvatarView view;

	@Override
	public final void run() {
		AvatarView avatarView = this.view;
		avatarView.requestManager.load(avatarView.avatarUrl).apply(new com.bumptech.glide.request.RequestOptions().circleCrop()).into(avatarView.imageView);
	}

	public AvatarLoadTask(AvatarView view) {
		super();
		this.view = view;
	}
}

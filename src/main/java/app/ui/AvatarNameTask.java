/*
 * Deferred call that shows the given name on the avatar view when run, letting the name be applied
 * later.
 */
package app.ui;

import com.evsanor.pressreader.android.view.AvatarView;

public final class AvatarNameTask implements Runnable {
	public final AvatarView view;
	public final String name;

	@Override
	public final void run() {
		AvatarView avatarView = this.view;
		avatarView.showName(this.name);
	}

	public AvatarNameTask(AvatarView view, String name) {
		super();
		this.view = view;
		this.name = name;
	}
}

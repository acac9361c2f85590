/*
 * Keeps the owner's tinted flag true while a toolbar animation runs: set on start, cleared on end.
 * Cancel leaves it alone, since a cancelled Android animator still gets onAnimationEnd.
 */
package app.ui;

import android.animation.Animator;

public final class ToolbarAnimatorListener implements Animator.AnimatorListener {
	public final ToolbarTheme owner;

	@Override
	public final void onAnimationCancel(Animator animator) {
	}

	@Override
	public final void onAnimationEnd(Animator animator) {
		this.owner.tinted = false;
	}

	@Override
	public final void onAnimationRepeat(Animator animator) {
	}

	@Override
	public final void onAnimationStart(Animator animator) {
		this.owner.tinted = true;
	}

	public ToolbarAnimatorListener(ToolbarTheme owner) {
		super();
		this.owner = owner;
	}
}

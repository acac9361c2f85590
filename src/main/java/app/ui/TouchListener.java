/*
 * Callback that receives a MotionEvent and returns nothing, so it cannot mark the touch as
 * consumed.
 */
package app.ui;

import android.view.MotionEvent;

public interface TouchListener {
	public void onTouch(final MotionEvent motionEvent);
}

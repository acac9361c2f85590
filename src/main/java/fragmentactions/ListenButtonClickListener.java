package fragmentactions;

import android.view.View;

import androidx.annotation.NonNull;

import com.evsanor.pressreader.android.flow.TextViewFeedFragment;
import com.evsanor.pressreader.android.flow.base.FlowFragment;

import app.events2.ToolModes;

/**
 * The text view's listen button: starts the listening (Radio) tool for the issue.
 */
public final class ListenButtonClickListener implements View.OnClickListener {

	@NonNull
	public final TextViewFeedFragment fragment;

	public ListenButtonClickListener(@NonNull TextViewFeedFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		FlowFragment.publish(fragment, ToolModes.ToolType.Radio);
	}
}

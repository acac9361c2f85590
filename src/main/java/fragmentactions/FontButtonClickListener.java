package fragmentactions;

import android.view.View;

import androidx.annotation.NonNull;

import app.events2.ToolModes;
import bus.EventBus;

/**
 * The text view's font button: asks for the font tool, shown over the fragment's view.
 */
public final class FontButtonClickListener implements View.OnClickListener {

	@NonNull
	public final View view;

	public FontButtonClickListener(@NonNull View view) {
		this.view = view;
	}

	@Override
	public final void onClick(View v) {
		EventBus.instance.post(new ToolModes(ToolModes.ToolType.Font, view));
	}
}

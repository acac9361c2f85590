/*
 * Click handler that raises the text scale through TextScaler, then moves the seek bar to the
 * scale stored in app settings.
 */
package lanrirel;

import android.view.View;
import android.widget.SeekBar;

import androidx.annotation.NonNull;

import app.di3.AppContext;

import app.reading.helpers.TextScaler;

public final class SeekForwardClickListener implements View.OnClickListener {

	@NonNull
	public final SeekBar seekBar;

	public SeekForwardClickListener(@NonNull SeekBar seekBar) {
		this.seekBar = seekBar;
	}

	@Override
	public final void onClick(View view) {
		TextScaler.increaseTextScale();
		int newPosition = AppContext.getComponent().getAppSettings().getTextViewScale();
		// The middle of the bar stands for scale 0: max 8 gives 4, so a stored scale of 2 shows
		// progress 6.
		int defaultPosition = (seekBar.getMax() + 1) / 2;
		seekBar.setProgress(defaultPosition + newPosition);
	}
}

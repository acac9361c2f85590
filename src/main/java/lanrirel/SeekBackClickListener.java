/*
 * Click handler that lowers the text scale through TextScaler, then moves the seek bar to the
 * scale stored in app settings.
 */
package lanrirel;

import android.view.View;
import android.widget.SeekBar;

import androidx.annotation.NonNull;

import app.di3.AppContext;

import app.reading.helpers.TextScaler;

public final class SeekBackClickListener implements View.OnClickListener {

	@NonNull
	public final SeekBar seekBar;

	public SeekBackClickListener(@NonNull SeekBar seekBar) {
		this.seekBar = seekBar;
	}

	@Override
	public final void onClick(View view) {
		TextScaler.decreaseTextScale();
		int newPosition = AppContext.getComponent().getAppSettings().getTextViewScale();
		// The middle of the bar stands for scale 0: max 8 gives 4, so a stored scale of -1 shows
		// progress 3.
		int defaultPosition = (seekBar.getMax() + 1) / 2;
		seekBar.setProgress(defaultPosition + newPosition);
	}
}

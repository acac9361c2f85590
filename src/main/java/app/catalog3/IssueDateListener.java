/*
 * Parses yyyy-MM-dd text into the date of the IssueDateInfo in the shared holder.
 */
package app.catalog3;

import android.sax.EndTextElementListener;

import app.account.AffiliationHolder;
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo;
import logging.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public final class IssueDateListener implements EndTextElementListener {

	public final AffiliationHolder holder;

	public IssueDateListener(AffiliationHolder holder) {
		this.holder = holder;
	}

	@Override
	public void end(String text) {
		try {
			((IssueDateInfo) this.holder.value).date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(text);
		} catch (ParseException ex) {
			// On a parse failure the error is logged and the previous date is kept.
			Logger.log(ex);
		}
	}
}

package app.catalog3;

import android.sax.EndTextElementListener;

import app.account.AffiliationHolder;

public final class ItemEndListener implements EndTextElementListener {

	public final AffiliationHolder holder;

	public ItemEndListener(AffiliationHolder holder) {
		this.holder = holder;
	}

	/**
	 * The holder must already hold an ApiRequest.Entry; a null value there throws
	 * NullPointerException.
	 */
	@Override
	public void end(String text) {
		((ApiRequest.Entry) this.holder.value).value = text;
	}
}

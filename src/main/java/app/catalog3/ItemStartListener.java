package app.catalog3;

import android.sax.StartElementListener;

import app.account.AffiliationHolder;

import org.xml.sax.Attributes;

public final class ItemStartListener implements StartElementListener {

	public final AffiliationHolder holder;

	public ItemStartListener(AffiliationHolder holder) {
		this.holder = holder;
	}

	@Override
	public void start(Attributes attributes) {
		// Every item start makes a new Entry, named from the name attribute, and adds it to the
		// shared ApiRequest.entries under that list's lock.
		this.holder.value = new ApiRequest.Entry();

		((ApiRequest.Entry) this.holder.value).setName(attributes.getValue("name"));

		synchronized (ApiRequest.entries) {
			ApiRequest.entries.add((ApiRequest.Entry) this.holder.value);
		}
	}
}

/*
 * Fills base-URL settings from a get-base-urls response, asking live services first and then
 * parsing a bundled asset. loadBaseUrls tries the reachable services, or else every known service
 * ordered around the current one, until one request succeeds. It writes any new base URL back into
 * that service and stores it. Both paths attach the same listeners from bindBaseUrlListeners.
 */
package app.catalog3;

import android.content.Context;
import android.sax.Element;
import android.sax.RootElement;
import android.text.TextUtils;
import android.util.Xml;

import app.account.AffiliationHolder;
import app.account.NetworkUtils;
import app.account.ServiceReachability;
import app.di3.AppContext;
import com.evsanor.pressreader.android.core.Service;
import app.storage.FileIO;
import logging.Logger;
import app.settings.AppSettings;
import storage.ServiceStore;

import java.io.InputStream;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;

public final class BaseUrlLoader {

	/**
	 * Parses one service's reply into a one-entry map holding a fresh setting, leaving the shared
	 * AppSettings.settings untouched.
	 */
	public static String fetchBaseUrls(Service service) {
		AppSettings setting = new AppSettings.Setting();
		HashMap<String, AppSettings> settings = new HashMap<String, AppSettings>();
		settings.put(setting.key, setting);
		ApiRequest request = new ApiRequest("get-base-urls", false);
		request.secure = false;
		bindBaseUrlListeners(settings, request.root);
		request.execute(service, null);
		return setting.getValue();
	}

	public static boolean loadBaseUrls(Context context, boolean safe) {

		Throwable error = null;

		// With safe set or an unstable network, no request is made and only the bundled asset is
		// parsed.
		if (!safe && NetworkUtils.isNetworkStateStable()) {

			ArrayList<Service> services = AppContext.getInstance().getServiceReachability().filterServices(true);

			if (services.isEmpty()) {

				ServiceReachability checker = AppContext.getInstance().getServiceReachability();
				services = new ArrayList<Service>(AppContext.getInstance().getServiceManager().getKnownServices());
				checker.sortServices(AppContext.getInstance().getServiceManager().getCurrentService(), services);
			}

			for (Service service : services) {

				try {

					ApiRequest request = new ApiRequest("get-base-urls", false);
					request.secure = false;

					bindBaseUrlListeners(AppSettings.settings, request.root);

					request.execute(service, null);

					// The first request that does not throw returns true; the service is saved
					// only when the parsed URL is non-empty and new.
					String baseUrl = AppSettings.baseUrlSetting == null ? null : AppSettings.baseUrlSetting.getValue();
					if (!TextUtils.isEmpty(baseUrl) && !baseUrl.equals(service.baseUrl)) {
						service.baseUrl = baseUrl;
						ServiceStore.save(service);
					}

					return true;
				} catch (Throwable ex) {
					// Each failing service overwrites this, so only the last failure is rethrown.
					error = ex;
					Logger.log(error);
				}
			}
		}

		InputStream is = null;
		try {
			is = context.getAssets().open("resources/get-base-urls.xml");

			RootElement root = new RootElement("nd");

			bindBaseUrlListeners(AppSettings.settings, root.getChild("response"));

			Xml.parse(is, Xml.Encoding.UTF_8, root.getContentHandler());
		} catch (Throwable ex) {
			Logger.log(ex);
		} finally {
			FileIO.close(is);
		}

		// The asset was parsed before this throw, so settings hold its values even when every
		// service failed.
		if (error != null) {
			throw new RuntimeException(error);
		}

		return false;
	}

	public static void bindBaseUrlListeners(AbstractMap settings, Element child) {
		// A fresh holder per call, shared by the start and end listeners of one parse.
		AffiliationHolder holder = new AffiliationHolder<>();
		child.getChild("service").setStartElementListener(new VersionedItemListener(holder, settings));
		child.getChild("service").getChild("url").setEndTextElementListener(new SearchTermListener(holder));
	}
}

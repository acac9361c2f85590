/*
 * An Rx mapping step that turns a JSON array response into HotSpotInfo objects sorted nearest
 * first. A null response gives an empty list. Gson's getAsJsonArray throws if the element is not
 * an array.
 */
package app.catalog3;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.core.mirovik.model.HotSpotInfo;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Collections;

public final class HotSpotListMapper implements Function {

	@Override
	public Object apply(Object o) {
		JsonElement response = (JsonElement) o;
		ArrayList<HotSpotInfo> list = new ArrayList<HotSpotInfo>();

		if (response != null) {
			JsonArray array = response.getAsJsonArray();
			if (array != null) {
				for (int i = 0; i < array.size(); i++) {
					HotSpotInfo hotspot = new HotSpotInfo(array.get(i).getAsJsonObject());
					list.add(hotspot);
				}

				Collections.sort(list, new HotSpotComparator());
			}
		}

		return list;
	}
}

/*
 * Orders hot spots by ascending distance, so the nearest one comes first.
 */
package app.catalog3;

import com.evsanor.pressreader.android.core.mirovik.model.HotSpotInfo;

import java.util.Comparator;

public final class HotSpotComparator implements Comparator<HotSpotInfo> {

	@Override
	public int compare(HotSpotInfo st, HotSpotInfo nd) {
		return st.distance < nd.distance ? -1 : st.distance == nd.distance ? 0 : 1;
	}
}

/*
 * Orders issue dates newest first by comparing the second date to the first.
 */
package app.catalog3;

import com.evsanor.pressreader.android.core.catalog.IssueDateInfo;

import java.util.Comparator;

public final class IssueDateDescendingComparator implements Comparator<IssueDateInfo> {

	@Override
	public int compare(IssueDateInfo st, IssueDateInfo nd) {
		return nd.date.compareTo(st.date);
	}
}

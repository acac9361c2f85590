/*
 * Helpers that send message deletions, fetch page metadata and copy issue attributes into an
 * IssueDateInfo.
 */
package app.catalog3;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo;
import com.evsanor.pressreader.android.core.net.ApiRequest;
import app.account.AffiliationHolder;
import io.reactivex.internal.operators.single.SingleSubscribeOn;
import logging.Logger;

import java.util.ArrayList;

import org.xml.sax.Attributes;

public final class MessageRequests {

	public static void deleteMessages(Service service, ArrayList<Long> ids) {

		// An empty list sends no request, and a null list throws here.
		if (ids.size() == 0) {
			return;
		}

		StringBuilder body = new StringBuilder();
		// For ids 5 and 9 the body becomes <message id='5'/><message id='9'/>.
		for (long id : ids) {
			body.append("<message id='");
			body.append(id);
			body.append("'/>");
		}

		// Fully qualified because the imported ApiRequest is a different class.
		app.catalog3.ApiRequest request = new app.catalog3.ApiRequest("delete-messages", false);

		request.body = body.toString();

		request.execute(service, null);
	}

	public static io.reactivex.Single getPagesMetadata(Service service, String issueId, int... pages) {

		boolean first = true;
		StringBuilder sb = new StringBuilder();
		// The pages are joined with commas: pages 1, 2 and 5 give "1,2,5", and no pages give an
		// empty string.
		for (int i : pages) {
			if (first) {
				first = false;
			} else {
				sb.append(",");
			}
			sb.append(i);
		}

		ApiRequest request = new ApiRequest(service, "pagesmetadata");

		request.addQueryParameter("issue", issueId);
		request.addQueryParameter("pagenumbers", sb.toString());

		return request.get();
	}

	public static void parseIssueAttributes(AffiliationHolder<IssueDateInfo> holder, Attributes attributes) {
		// expunge-id wins over expunge-version when both are present; with neither, expungeId
		// keeps its value.
		if (attributes.getIndex("expunge-id") != -1) {
			holder.value.expungeId = attributes.getValue("expunge-id");
		} else if (attributes.getIndex("expunge-version") != -1) {
			holder.value.expungeId = attributes.getValue("expunge-version");
		}

		try {
			String issueVersion = attributes.getValue("issue-version");
			if (issueVersion != null) {
				holder.value.version = Integer.parseInt(issueVersion);
			}
		} catch (NumberFormatException ex) {
			Logger.log(ex);
		}

		if (attributes.getIndex("cid") != -1) {
			holder.value.cid = attributes.getValue("cid");
		}
	}
}

/*
 * On each matching start element, puts a new IssueDateInfo in the shared holder and lets
 * MessageRequests fill it from the attributes, then appends it to the list. Listeners that read
 * the holder while the element's children are parsed fill in that same entry.
 */
package app.catalog3;

import android.sax.StartElementListener;

import com.evsanor.pressreader.android.core.catalog.IssueDateInfo;

import app.account.AffiliationHolder;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

public final class IssueDateListCollector implements StartElementListener {
    public final AffiliationHolder holder;
    public final List issues;

    public IssueDateListCollector(AffiliationHolder holder, ArrayList issues) {
        this.holder = holder;
        this.issues = issues;
    }

    @Override
    public final void start(Attributes attributes) {
        // Each element needs its own object; otherwise every list entry would be the same
        // instance.
        this.holder.value = new IssueDateInfo();
        MessageRequests.parseIssueAttributes(this.holder, attributes);
        this.issues.add((IssueDateInfo) this.holder.value);
    }
}

/*
 * On each matching start element, puts a new IssueDateInfo in the shared holder and lets
 * MessageRequests fill it from the attributes, then appends it to the list. The holder keeps
 * pointing at that object, so text listeners for child elements, such as PublishDateListener, fill
 * in the same entry.
 */
package app.catalog3;

import android.sax.StartElementListener;

import com.evsanor.pressreader.android.core.catalog.IssueDateInfo;

import app.account.AffiliationHolder;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

public final class IssueDateCollector implements StartElementListener {
    public final AffiliationHolder holder;
    public final List issues;

    public IssueDateCollector(AffiliationHolder holder, ArrayList issues) {
        this.holder = holder;
        this.issues = issues;
    }

    @Override
    public final void start(Attributes attributes) {
        // A new object is created for each element. Reusing one would add the same instance to the
        // list again and again.
        this.holder.value = new IssueDateInfo();
        MessageRequests.parseIssueAttributes(this.holder, attributes);
        this.issues.add((IssueDateInfo) this.holder.value);
    }
}

package app.library;

import android.sax.StartElementListener;

import app.account.AffiliationHolder;

import com.evsanor.pressreader.android.core.Service;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

/**
 * Turns each message element into a MyLibraryItem in the purchase or update list and records ids
 * for every type.
 */
public final class IssueElementStartListener implements StartElementListener {
    public final List idList;
    public final AffiliationHolder holder;
    public final List purchaseList;
    public final AffiliationHolder updateHolder;
    public final List updateList;
    public final Service service;
    public final SimpleDateFormat sentTimeFormat;

    public IssueElementStartListener(AffiliationHolder holder, ArrayList purchaseList, AffiliationHolder updateHolder, ArrayList idList, ArrayList updateList, SimpleDateFormat sentTimeFormat, Service service) {
        this.holder = holder;
        this.purchaseList = purchaseList;
        this.updateHolder = updateHolder;
        this.idList = idList;
        this.updateList = updateList;
        this.sentTimeFormat = sentTimeFormat;
        this.service = service;
    }

    @Override // android.sax.StartElementListener
    public final void start(Attributes attributes) {
        SimpleDateFormat format = this.sentTimeFormat;
        AffiliationHolder counter = this.holder;
        // Every element is counted, including skipped ones, so the holder must already hold a
        // Long. For example, a counter starting at 0 gives the first element sortOrder 1.
        counter.value = Long.valueOf(((Long) counter.value).longValue() + 1);
        String value = attributes.getValue("type");
        // id is required; if it is missing or not a long, the parse throws before any list is
        // changed.
        long parseLong = Long.parseLong(attributes.getValue("id"));
        // Newspaper and purchase-advise messages become purchase items only when a purchase list
        // was supplied.
        if (value.equalsIgnoreCase("newspaper") || value.equalsIgnoreCase("newspaper-purchase-advise")) {
            if (this.purchaseList == null) {
                this.updateHolder.value = null;
            } else {
                MyLibraryItem item = new MyLibraryItem();
                this.updateHolder.value = item;
                item.purchaseAdvise = value.equalsIgnoreCase("newspaper-purchase-advise");
                this.purchaseList.add((MyLibraryItem) this.updateHolder.value);
                this.idList.add(parseLong);
            }
        } else {
            // Any other type creates no item, but its id is still recorded.
            if (!value.equalsIgnoreCase("newspaper-update")) {
                this.updateHolder.value = null;
                this.idList.add(parseLong);
            } else {
                List list = this.updateList;
                if (list == null) {
                    this.updateHolder.value = null;
                } else {
                    AffiliationHolder itemHolder = this.updateHolder;
                    itemHolder.value = new MyLibraryItem();
                    list.add((MyLibraryItem) this.updateHolder.value);
                    this.idList.add(parseLong);
                }
            }
        }
        // The fields below are filled only when this element created an item; sortOrder takes the
        // counter after this element's increment.
        Object obj = this.updateHolder.value;
        if (obj != null) {
            ((MyLibraryItem) obj).messageId = parseLong;
            // An unparseable sent-time is logged and leaves sentTime unset; serviceId and
            // sortOrder are still filled.
            try {
                ((MyLibraryItem) this.updateHolder.value).sentTime = format.parse(attributes.getValue("sent-time")).getTime();
            } catch (ParseException e) {
                timber.log.Timber.e(e);
            }
            ((MyLibraryItem) this.updateHolder.value).serviceId = this.service.getId();
            // The item's service is looked up by its name (thumbnails, the reader, the library table).
            ((MyLibraryItem) this.updateHolder.value).serviceName = this.service.getName();
            ((MyLibraryItem) this.updateHolder.value).sortOrder = (Long) this.holder.value;
        }
    }
}

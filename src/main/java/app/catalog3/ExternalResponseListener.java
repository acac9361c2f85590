/*
 * Copies the element's response attribute into the shared map under the fixed key
 * external-service-response, replacing any earlier value. A missing attribute stores null.
 */
package app.catalog3;

import android.sax.StartElementListener;

import java.util.HashMap;

import org.xml.sax.Attributes;

public final class ExternalResponseListener implements StartElementListener {
    public final HashMap responses;

    public ExternalResponseListener(HashMap responses) {
        this.responses = responses;
    }

    @Override
    public final void start(Attributes attributes) {
        String response = attributes.getValue("response");
        this.responses.put("external-service-response", response);
    }
}

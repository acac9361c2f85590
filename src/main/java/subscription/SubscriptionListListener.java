/*
 * Turns the attributes of each subscription element into a Subscription2 tagged with the service's
 * name and appends it to the list that SubscriptionFetcher then saves.
 */
package subscription;

import android.sax.StartElementListener;

import com.evsanor.pressreader.android.core.Service;

import java.util.ArrayList;
import java.util.List;

import model.Subscription2;

import org.xml.sax.Attributes;

public final class SubscriptionListListener implements StartElementListener {
   public final Service service;
   public final List subscriptions;

   public SubscriptionListListener(Service service, ArrayList subs) {
      this.service = service;
      this.subscriptions = subs;
   }

   @Override
   public final void start(Attributes attributes) {
      // Long.parseLong throws NumberFormatException when item-id is missing or not numeric.
      Subscription2 sub = new Subscription2(Long.parseLong(attributes.getValue("item-id")), this.service.getName(), attributes.getValue("cid"), attributes.getValue("title"), attributes.getValue("country"), attributes.getValue("language"));
      this.subscriptions.add(sub);
   }
}

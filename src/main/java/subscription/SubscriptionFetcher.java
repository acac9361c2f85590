/*
 * Refreshes the local subscription table from every service. It signals loading, snapshots the
 * table, then for each service requests its subscriptions, parses them into rows and replaces that
 * service's rows. Afterwards it compares the snapshot with the new table, posts the new list to
 * the loader and returns it. fetchSubscriptions runs it as a Single on an io scheduler.
 */
package subscription;

import android.database.sqlite.SQLiteDatabase;

import com.evsanor.pressreader.android.core.Service;

import app.account.UiHandlerHolder;

import app.catalog3.ApiRequest;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.Callable;

public final class SubscriptionFetcher implements Callable {

   @Override
   public final Object call() {
      UiHandlerHolder.init();
      UiHandlerHolder.handler.post(new ReloadRunnable());
      ArrayList prevSubscriptions = SubscriptionManager.loadLocalSubscriptions();
      Iterator iterator = SubscriptionManager.serviceManager.getServices().iterator();
      while(iterator.hasNext()) {
         String[] whereArgs = new String[1];
         Service service = (Service)iterator.next();
         // A failure for one service is logged and skipped, which leaves that service's old rows
         // in place and moves on to the next service.
         try {
            ArrayList subs = new ArrayList();
            ApiRequest req = new ApiRequest("get-subscriptions", false);
            req.body = "<subscription-type>All</subscription-type>";
            req.root.getChild("subscription").setStartElementListener(new SubscriptionListListener(service, subs));
            req.execute(service, null, 3000, 30000);
            SubscriptionStore store = SubscriptionManager.store;
            SQLiteDatabase database = store.dbHelper.getDatabase();
            whereArgs[0] = service.getName();
            // Rows are deleted only after the request has returned, so a failed request leaves
            // that service's rows as they were. The delete and the save are separate steps, not
            // one transaction.
            database.delete("subscriptions", "service_name=?", whereArgs);
            store.saveSubscriptions(subs);
         } catch (Exception e) {
            timber.log.Timber.Forest.tag("IxnoTor");
            timber.log.Timber.Forest.d(e);
         }
      }

      ArrayList newSubscriptions = SubscriptionManager.loadLocalSubscriptions();
      SubscriptionManager.notifySubscriptionChanges(prevSubscriptions, newSubscriptions);
      UiHandlerHolder.init();
      UiHandlerHolder.handler.post(new ResultPoster(newSubscriptions));

      return newSubscriptions;
   }
}

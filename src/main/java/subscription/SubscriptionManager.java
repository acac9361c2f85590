/*
 * Static hub for subscriptions that holds the shared store, service manager and settings, plus the
 * loader subject the UI observes. It offers read, add, remove and fetch operations over the local
 * subscriptions table. Adds run as an AddSubscriptionTask on the AsyncTask pool, and fetches run
 * SubscriptionFetcher as a Single on an io scheduler. Both end by posting the fresh list to
 * loader, and server changes go through SubscriptionOrders.
 */
package subscription;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.ServiceManager;

import app.account.Resource;

import app.config.AppSettings;

import app.di3.AppContext;

import io.reactivex.internal.operators.single.SingleFromCallable;
import io.reactivex.internal.operators.single.SingleSubscribeOn;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import model.Subscription2;

import app.sqlite.Database;

public final class SubscriptionManager {

   public static final SubscriptionStore store = new SubscriptionStore(AppContext.getInstance().databaseProvider);
   public static final SubscriptionOrders orders = new SubscriptionOrders();
   public static final ServiceManager serviceManager = AppContext.getInstance().getServiceManager();
   public static final AppSettings settingsNotifier = AppContext.getInstance().getAppSettings();
   /**
    * It starts as an empty resource and keeps its latest value, so a new observer sees the current
    * state at once; ReloadRunnable and ResultPoster write to it from the UI handler.
    */
   public static final io.reactivex.subjects.BehaviorSubject<Resource<List<Subscription2>>> loader = io.reactivex.subjects.BehaviorSubject.createDefault(new Resource.Empty());

   /**
    * Deletes the server order, then the local row by id, and when deleteFollowers is set it starts
    * a background refetch. Any exception, including one from deleteOrder, is logged and swallowed,
    * so the caller gets no signal; a deleteOrder exception also skips the local delete.
    */
   public static void removeSubscription(Subscription2 subscription, boolean deleteFollowers, boolean keepParent) {
      try {
         ServiceManager manager = SubscriptionManager.serviceManager;
         Service service = manager.getService(subscription.serviceName);
         long itemId = subscription.id;
         String cid = subscription.cid;
         SubscriptionOrders.deleteOrder(service, itemId, cid, deleteFollowers, keepParent);
         SubscriptionStore subscriptionStore = SubscriptionManager.store;

         try {
            // The id is a long, so concatenating it gives a where clause such as id = 42.
            subscriptionStore.dbHelper.getDatabase().delete("subscriptions", "id = " + subscription.id, (String[])null);
         } catch (Exception e) {
            timber.log.Timber.e(e);
         }

         if(deleteFollowers) {
            // The Single is subscribed to rather than awaited, so this method returns before the
            // refetch ends; its result is dropped and errors are only logged.
            fetchSubscriptions().subscribe(io.reactivex.internal.functions.Functions.emptyConsumer(), new io.reactivex.functions.Consumer<Throwable>() {
               @Override
               public void accept(Throwable e) {
                  timber.log.Timber.e(e);
               }
            });
         }
      } catch (Exception e) {
         timber.log.Timber.e(e);
      }

   }

   /**
    * Returns the first row matching both cid and service name, or null when service is null or no
    * row matches.
    */
   public static Subscription2 findSubscription(Service service, String cid) {
      SubscriptionStore subscriptionStore = SubscriptionManager.store;
      Cursor cursor;
      if(service == null) {
         cursor = null;
      } else {
         SQLiteDatabase database = subscriptionStore.dbHelper.getDatabase();
         String[] whereArgs = new String[2];
         whereArgs[0] = cid;
         whereArgs[1] = service.getName();
         cursor = Database.query(database, "subscriptions", (String[])null, "CID=? AND SERVICE_NAME=?", whereArgs, (String)null);
      }

      ArrayList found = readSubscriptions(cursor);
      return found != null && !found.isEmpty() ? (Subscription2)found.get(0):null;
   }

   public static io.reactivex.Single fetchSubscriptions() {
      SubscriptionFetcher fetcher = new SubscriptionFetcher();
      return new SingleFromCallable<>(fetcher).subscribeOn(io.reactivex.schedulers.Schedulers.io());
   }

   /**
    * Maps each cursor row to a Subscription2 by column name and closes the cursor in finally, even
    * when reading throws. A null cursor yields null rather than an empty list.
    */
   public static ArrayList readSubscriptions(Cursor cursor) {
      if(cursor == null) {
         return null;
      } else {
         ArrayList result;
         try {
            int idIndex = cursor.getColumnIndex("id");
            int serviceNameIndex = cursor.getColumnIndex("service_name");
            int cidIndex = cursor.getColumnIndex("cid");
            int titleIndex = cursor.getColumnIndex("title");
            int countryIndex = cursor.getColumnIndex("country");
            int languageIndex = cursor.getColumnIndex("language");
            result = new ArrayList();

            while(cursor.moveToNext()) {
               long id = cursor.getLong(idIndex);
               String serviceName = cursor.getString(serviceNameIndex);
               String cid = cursor.getString(cidIndex);
               String title = cursor.getString(titleIndex);
               String country = cursor.getString(countryIndex);
               String language = cursor.getString(languageIndex);
               Subscription2 sub = new Subscription2(id, serviceName, cid, title, country, language);
               result.add(sub);
            }
         } finally {
            cursor.close();
         }

         return result;
      }
   }

   /**
    * Reads every row of the subscriptions table with no filter and no ordering.
    */
   public static ArrayList loadLocalSubscriptions() {
      SQLiteDatabase database = SubscriptionManager.store.dbHelper.getDatabase();
      Cursor cursor = Database.query(database, "subscriptions", (String[])null, (String)null, (String[])null, (String)null);
      return readSubscriptions(cursor);
   }

   /**
    * Starts the add on AsyncTask's shared thread pool, so it runs in parallel rather than queuing
    * behind serially executed tasks.
    */
   public static void addSubscription(Service service, String cid, ActivationCallback callback, boolean deleteFromServer, boolean createOnServer, boolean includeSupplements) {
      AddSubscriptionTask task = new AddSubscriptionTask(service, cid, callback, deleteFromServer, createOnServer, includeSupplements);
      Executor executor = AsyncTask.THREAD_POOL_EXECUTOR;
      Void[] params = new Void[0];
      task.executeOnExecutor(executor, params);
   }

   /**
    * Calls setIxnoTor(false, false) whenever the new list is empty, and setIxnoTor(true, false)
    * when the list goes from empty to non-empty. For example, going from 0 rows to 2 gives true, 2
    * rows to 0 gives false, and 2 rows to 3 makes no call.
    */
   public static void notifySubscriptionChanges(ArrayList previous, ArrayList current) {
      if(current.isEmpty()) {
         SubscriptionManager.settingsNotifier.setIxnoTor(false, false);
      } else if(previous.isEmpty() && !current.isEmpty()) {
         SubscriptionManager.settingsNotifier.setIxnoTor(true, false);
      }

   }

   /**
    * The same add for a caller that hears success and failure by those names. AddSubscriptionTask
    * hands the failed order's message to ActivationCallback.onSuccess and calls onFailure when the
    * task ran to the end, so the two are crossed over here.
    */
   public static void addSubscription(Service service, String cid, final Listener listener, boolean deleteFromServer, boolean createOnServer, boolean includeSupplements) {
      addSubscription(service, cid, new ActivationCallback() {
         @Override
         public void onSuccess(String message) {
            listener.onFailure(message);
         }

         @Override
         public void onFailure() {
            listener.onSuccess();
         }
      }, deleteFromServer, createOnServer, includeSupplements);
   }

   public interface ActivationCallback {
      void onSuccess(String message);

      void onFailure();
   }

   /** Hears how an added subscription went: onFailure gets the server's message. */
   public interface Listener {
      void onSuccess();

      void onFailure(String message);
   }
}

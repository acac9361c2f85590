/*
 * Runs a subscription add off the UI thread. It marks the shared loader as loading and removes any
 * local subscription with the same service and cid. It can then place a server order, re-reads the
 * local table and posts that list back to the loader on the UI handler. The background result is
 * null when the task reaches its end, or the order's error message when the order fails, and
 * onPostExecute routes that result to the ActivationCallback.
 */
package subscription;

import android.os.AsyncTask;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.exception.ResponseException;

import app.account.Resource;
import app.account.UiHandlerHolder;

import java.util.ArrayList;

import model.Subscription2;

public final class AddSubscriptionTask extends AsyncTask {

   public final String cid;
   public final Service service;
   public final boolean deleteFromServer;
   public final boolean createOnServer;
   public final boolean includeSupplements;
   public final SubscriptionManager.ActivationCallback callback;

   public AddSubscriptionTask(Service service, String cid, SubscriptionManager.ActivationCallback callback, boolean deleteFromServer, boolean createOnServer, boolean includeSupplements) {
      this.cid = cid;
      this.service = service;
      this.deleteFromServer = deleteFromServer;
      this.createOnServer = createOnServer;
      this.includeSupplements = includeSupplements;
      this.callback = callback;
   }

   @Override
   public final Object doInBackground(Object[] params) {
      UiHandlerHolder.init();
      UiHandlerHolder.handler.post(new ReloadRunnable());
      io.reactivex.subjects.BehaviorSubject loader = SubscriptionManager.loader;
      // Read before the post, so the loading state wraps the last value the loader held when the
      // task started.
      Resource resource = (Resource)loader.getValue();
      // The loading state is posted to the UI thread here as well as set through the posted ReloadRunnable.
      UiHandlerHolder.handler.post(() -> loader.onNext(Resource.loading(resource)));
      // The snapshot is taken before any removal or order, so notifySubscriptionChanges compares
      // against the table as it stood when the task began.
      ArrayList previous = SubscriptionManager.loadLocalSubscriptions();
      String cid = this.cid;
      Service service = this.service;
      Subscription2 existing = SubscriptionManager.findSubscription(service, cid);
      // Any existing row for this service and cid is removed first, with deleteFromServer passed
      // as deleteFollowers and keepParent set to false.
      if(existing != null) {
         SubscriptionManager.removeSubscription(existing, this.deleteFromServer, false);
      }

      if(this.createOnServer) {
         try {
            boolean includeSupplements = this.includeSupplements;
            SubscriptionOrders.createOrder(service, cid, includeSupplements);
         } catch (ResponseException e) {
            timber.log.Timber.e(e);
            // On an order failure the server's message becomes the result, and the change
            // notification is skipped.
            UiHandlerHolder.init();
            UiHandlerHolder.handler.post(new ResultPoster(SubscriptionManager.loadLocalSubscriptions()));
            return e.errorMessage;
         }
      }

      // Re-read after createOrder, which blocks on a full fetch before it returns, so this list
      // already reflects the server's answer.
      ArrayList current = SubscriptionManager.loadLocalSubscriptions();
      SubscriptionManager.notifySubscriptionChanges(previous, current);
      UiHandlerHolder.init();
      UiHandlerHolder.handler.post(new ResultPoster(current));
      return null;
   }

   @Override
   public final void onPostExecute(Object result) {
      String error = (String)result;
      SubscriptionManager.ActivationCallback callback = this.callback;
      // A null result (the task ran to the end) goes to onFailure, and a message (the order
      // failed) goes to onSuccess.
      if(error == null) {
         callback.onFailure();
      } else {
         callback.onSuccess(error);
      }

   }
}

/*
 * Republishes the loader's current value wrapped as a loading resource, and is posted to the UI
 * handler before a fetch or an add starts.
 */
package subscription;

import app.account.Resource;

public final class ReloadRunnable implements Runnable {

   @Override
   public final void run() {
      io.reactivex.subjects.BehaviorSubject loader = SubscriptionManager.loader;
      Resource resource = (Resource)loader.getValue();
      loader.onNext(Resource.loading(resource));
   }
}

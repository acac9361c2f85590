/*
 * Carries a subscription list to the UI thread and publishes it on the shared loader as a success
 * resource, ending the loading state that ReloadRunnable set.
 */
package subscription;

import app.account.Resource;

import java.util.ArrayList;
import java.util.List;

public final class ResultPoster implements Runnable {

   public final List subscriptions;

   public ResultPoster(ArrayList data) {
      this.subscriptions = data;
   }

   @Override
   public final void run() {
      Resource.SuccessResource success = new Resource.SuccessResource(this.subscriptions, false);
      SubscriptionManager.loader.onNext(success);
   }
}

/*
 * Places and cancels subscription orders on a service's server through ApiRequest. createOrder
 * builds an order body with a one-year window and checks the status text in the response. It then
 * blocks on a full subscription fetch so the local table matches the server. deleteOrder sends a
 * delete request by item id.
 */
package subscription;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.exception.ResponseException;

import app.account.AffiliationHolder;

import app.catalog3.ApiRequest;
import app.catalog3.ArticleParser;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public final class SubscriptionOrders {

   public static void createOrder(Service service, String cid, boolean withSupplements) throws ResponseException {
      try {
         Calendar calendar = Calendar.getInstance();
         // Locale.US keeps the month/day/year digits and separators fixed whatever the device
         // locale is.
         DateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
         AffiliationHolder statusHolder = new AffiliationHolder();
         String body = "<activation-id>" + service.getActivationId() + "</activation-id>";
         body+="<CID>" + cid + "</CID>";
         body+="<subscribe-only>" + 1 + "</subscribe-only>";
         body+="<start-date>" + dateFormat.format(calendar.getTime()) + "</start-date>";
         // field 1 is Calendar.YEAR: the order ends one year from today
         calendar.add(1, 1);
         body+="<end-date>" + dateFormat.format(calendar.getTime()) + "</end-date>";
         body+="<include-supplements>" + (withSupplements?1:0) + "</include-supplements>";
         body+="<print-copies>0</print-copies>";
         body+="<schedule-Mon>1</schedule-Mon><schedule-Tue>1</schedule-Tue><schedule-Wed>1</schedule-Wed><schedule-Thu>1</schedule-Thu><schedule-Fri>1</schedule-Fri><schedule-Sat>1</schedule-Sat><schedule-Sun>1</schedule-Sun>";
         ApiRequest req = new ApiRequest("create-order2", false);
         // The status element's text is captured into statusHolder while the response is parsed.
         req.root.getChild("status").setEndTextElementListener(new AddOrderStatusListener(statusHolder));
         req.body = body;
         req.execute(service, null);
         // Any status other than this exact text, including no status at all, becomes a
         // ResponseException so that the caller sees a failure.
         if(!"AddOrder OK".equals(statusHolder.value)) {
            throw new ResponseException(-1, "Failed");
         }
      } catch (ResponseException e) {
         timber.log.Timber.e(e);
         throw e;
      } catch (Exception e) {
         timber.log.Timber.Forest.tag("IxnoTor");
         timber.log.Timber.Forest.d(e);
      }

      // Blocks the calling thread until SubscriptionFetcher finishes; AddSubscriptionTask calls it
      // from its background thread.
      SubscriptionManager.fetchSubscriptions().blockingGet();
   }

   /**
    * The body always carries item-id. With deleteFollowers it also names the cid and asks for
    * supplements, and keepParent adds keep-parent only in that case. Nothing here catches errors
    * from execute.
    */
   public static void deleteOrder(Service service, long itemId, String cid, boolean deleteFollowers, boolean keepParent) {
      ApiRequest req = new ApiRequest("delete-order", false);
      String body = "<item-id>" + itemId + "</item-id>";
      if(deleteFollowers) {
         body = body + " " +
                 "<CID>" + cid + "</CID>" +
                 " " +
                 "<include-supplements>1</include-supplements>";
         if(keepParent) {
            body = ArticleParser.concatStrings(body, " <keep-parent>1</keep-parent>");
         }
      }

      req.body = body;
      req.execute(service, null);
   }
}

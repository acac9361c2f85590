/*
 * Writes parsed subscriptions into the subscriptions table of the database that DatabaseProvider
 * supplies; SubscriptionManager reads and deletes rows through the same dbHelper.
 */
package subscription;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import app.account.DatabaseProvider;

import java.util.ArrayList;

import model.Subscription2;

import app.sqlite.Database;

public final class SubscriptionStore extends Database {

   public final DatabaseProvider dbHelper;

   public SubscriptionStore(DatabaseProvider dbHelper) {
      this.dbHelper = dbHelper;
   }

   /**
    * Inserts all rows in one transaction, and if any step throws, the exception is logged,
    * setTransactionSuccessful is skipped and endTransaction rolls every insert back. One
    * ContentValues is cleared and reused for each row.
    */
   public final void saveSubscriptions(ArrayList subs) {
      SQLiteDatabase database = this.dbHelper.getDatabase();

      try {
         database.beginTransaction();
         ContentValues data = new ContentValues();
         for(Subscription2 sub : (ArrayList<Subscription2>)subs) {
            data.clear();
            data.put("id", Long.valueOf(sub.id));
            data.put("service_name", sub.serviceName);
            data.put("cid", sub.cid);
            data.put("title", sub.title);
            data.put("country", sub.country);
            data.put("language", sub.language);
            // SQLiteDatabase.insert reports a failed row by returning -1 rather than throwing, so
            // such a row does not roll back the others.
            database.insert("subscriptions", null, data);
         }

         database.setTransactionSuccessful();
      } catch (Exception e) {
         timber.log.Timber.e(e);
      } finally {
         database.endTransaction();
      }

   }
}

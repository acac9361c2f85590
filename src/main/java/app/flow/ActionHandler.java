/*
 * Serves as both an RxJava Function and an RxJava Consumer. type picks the branch, and receiver is
 * cast to whatever that branch needs, so a mismatched pair throws ClassCastException. accept
 * ignores type and always reloads comments on a BaseCommentsThreadView for the application's
 * current service.
 */
package app.flow;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.nativeflow.comments.BaseCommentsThreadView;

import java.util.List;

import app.di3.AppContext;
import app.articles2.CatalogManager;
import app.iap.IapIssueState;
import logging.Logger;
import app.recent.RecentlyReadDto;
import app.accounts.InvokeHelpersKt;

// Type 0 maps a value through the wrapped function; other types replace the stored recent orders of the catalog's service.
public final class ActionHandler implements io.reactivex.functions.Function, io.reactivex.functions.Consumer {
    public final int type;
    public final Object receiver;

    public ActionHandler(int type, Object receiver) {
        this.type = type;
        this.receiver = receiver;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.type) {
            case 0:
                // For type 0 the receiver must be an kotlin.jvm.functions.Function1, and its result must be an
                // IapIssueState or the cast throws ClassCastException.
                return (IapIssueState) InvokeHelpersKt.invokeWithChecks((kotlin.jvm.functions.Function1) this.receiver, "$tmp0", obj, "p0", obj);
            default:
                List<RecentlyReadDto> list = (List) obj;
                // The service id scopes both the delete and every inserted row.
                long serviceId = ((CatalogManager) this.receiver).getService().id;
                SQLiteDatabase database = AppContext.getInstance().dbHelper.getDatabase();
                try {
                    // The delete and the inserts share one transaction, so a failure during
                    // insertion rolls back the delete as well.
                    database.beginTransaction();
                    try {
                        // A failed delete is only logged; insertion still goes ahead and the
                        // transaction can still commit.
                        database.delete("my_library_recent_orders", "service_id=?", new String[]{String.valueOf(serviceId)});
                    } catch (Exception e) {
                        Logger.log(e);
                    }
                    DatabaseUtils.InsertHelper insertHelper = new DatabaseUtils.InsertHelper(database, "my_library_recent_orders");
                    try {
                        // Column indexes are looked up once and reused for each row.
                        int columnIndex = insertHelper.getColumnIndex("service_id");
                        int columnIndex2 = insertHelper.getColumnIndex("CID");
                        int columnIndex3 = insertHelper.getColumnIndex("issue_date");
                        int columnIndex4 = insertHelper.getColumnIndex("width");
                        int columnIndex5 = insertHelper.getColumnIndex("height");
                        // An empty list leaves the service's rows deleted with nothing inserted. A
                        // null date, width or height throws, which skips setTransactionSuccessful
                        // and rolls back everything.
                        for (RecentlyReadDto recentlyReadDto : list) {
                            insertHelper.prepareForInsert();
                            insertHelper.bind(columnIndex, serviceId);
                            insertHelper.bind(columnIndex2, recentlyReadDto.getCid());
                            insertHelper.bind(columnIndex3, recentlyReadDto.getDate().getTime());
                            insertHelper.bind(columnIndex4, recentlyReadDto.getWidth().intValue());
                            insertHelper.bind(columnIndex5, recentlyReadDto.getHeight().intValue());
                            insertHelper.execute();
                        }
                    } finally {
                        // Closed even when a bind or execute throws, before the outer catch logs
                        // the error.
                        insertHelper.close();
                    }
                    // Reached only when no exception escaped the steps above; endTransaction then
                    // commits instead of rolling back.
                    database.setTransactionSuccessful();
                } catch (Exception e) {
                    Logger.log(e);
                } finally {
                    database.endTransaction();
                }
                // Returns TRUE even when the write failed and was rolled back, because errors are
                // only logged.
                return Boolean.TRUE;
        }
    }

    @Override
    public final void accept(Object obj) {
        switch (this.type) {
            default:
                BaseCommentsThreadView baseCommentsThreadView = (BaseCommentsThreadView) this.receiver;
                // The service is set on both the view and its adapter before loadComments, so the
                // load and the adapter use the same service.
                Service service = AppContext.getInstance().getServiceManager().getCurrentService();
                baseCommentsThreadView.service = service;
                baseCommentsThreadView.commentsAdapter.service = service;
                baseCommentsThreadView.loadComments(service, baseCommentsThreadView.article, baseCommentsThreadView.thread);
                return;
        }
    }
}

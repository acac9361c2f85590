/*
 * Suspending step that writes the recommendation order into the local library database. It
 * collects the recommendation cids in payload order and picks the current service: the first of
 * the service manager's services when the session is authorized, otherwise ServiceProvider's
 * service. It then runs all updates inside one SQLite transaction. create binds the incoming value
 * to a fresh instance, and invoke runs that instance at once.
 */
package featured;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import app.di3.AppContext;
import app.events2.FeaturedPublicationsChanged;
import app.gallery.ServiceProvider;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.v3.featured.data.model.FeaturedItem;
import com.evsanor.pressreader.android.v3.featured.data.model.FeaturedPayload;

import library.LibraryRepository;

import bus.EventBus;

import logging.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * On success, clears the featured flags of the current service, marks each recommended cid with
 * its 1-based position, and then posts FeaturedPublicationsChanged.
 */
@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.evsanor.pressreader.android.v3.featured.data.DefaultFeaturedContentRepository$getRecommendedPublications$2", f = "DefaultFeaturedContentRepository.kt", l = {}, m = "invokeSuspend")
public final class RecommendedUpdater extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public Object value;

    public final DefaultFeaturedContentRepository repository;

    public RecommendedUpdater(DefaultFeaturedContentRepository repository, kotlin.coroutines.Continuation<? super RecommendedUpdater> continuation) {
        super(2, (kotlin.coroutines.Continuation) continuation);
        this.repository = repository;
    }

    @Override
    public final kotlin.coroutines.Continuation<kotlin.Unit> create(Object obj, kotlin.coroutines.Continuation<?> continuation) {
        final RecommendedUpdater updater = new RecommendedUpdater(this.repository, (kotlin.coroutines.Continuation) continuation);
        updater.value = obj;
        return (kotlin.coroutines.Continuation<kotlin.Unit>) (kotlin.coroutines.Continuation) updater;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((RecommendedUpdater) (Object) create(obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result2) {
        kotlin.ResultKt.throwOnFailure(result2);
        final Object value = FeaturedResults.unbox(this.value);
        // A kotlin.Result.Failure value counts as failure: nothing is written and no event is posted.
        boolean z = value instanceof kotlin.Result.Failure;
        List details = null;
        final FeaturedPayload featuredPayload = (FeaturedPayload) (z ? null : value);
        if (featuredPayload != null) {
            final LibraryRepository libraryRepository = AppContext.getInstance().getLibraryRepository();
            final List<FeaturedItem.Recommendation> recommendations = featuredPayload.getRecommendations();
            if (recommendations != null) {
                ArrayList withCid = new ArrayList<>();
                for (Object next : recommendations) {
                    // Recommendations without a cid are skipped before numbering, so positions
                    // count only cids that are present; for example, cids A, null, B give A order
                    // 1 and B order 2.
                    if (((FeaturedItem.Recommendation) next).getDetails().getCid() != null) {
                        withCid.add(next);
                    }
                }
                ArrayList cids = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(withCid, 10));
                for (FeaturedItem.Recommendation recommendation : (ArrayList<FeaturedItem.Recommendation>) withCid) {
                    cids.add(recommendation.getDetails().getCid());
                }
                details = cids;
            }
            Service service;
            if (AppContext.getInstance().getSession().isAuthorized()) {
                service = kotlin.collections.CollectionsKt.firstOrNull(AppContext.getInstance().getServiceManager().getServices());
            } else {
                service = ServiceProvider.getService();
            }
            final SQLiteDatabase database = AppContext.getInstance().myLibraryDataSource.getDatabase();
            // With no open database the step writes nothing and posts no event.
            if (database != null) {
                // clear the featured flags of the service, then mark the recommended titles in order
                try {
                    ContentValues contentValues = new ContentValues();
                    // Both columns are first reset to 0 for every title of the service, so titles
                    // that have dropped out of the recommendations lose their flag and order.
                    contentValues.put("title_is_featured", Integer.valueOf(0));
                    contentValues.put("featured_order_num", Integer.valueOf(0));
                    database.beginTransaction();
                    database.update("newspapers", contentValues, "service_id=?", new String[]{String.valueOf(service.id)});
                    // With a null recommendation list only the reset is applied; the service is
                    // left with no featured titles and the event is still posted.
                    if (details != null) {
                        // title_is_featured stays 1 for every later update, and only
                        // featured_order_num changes from cid to cid.
                        contentValues.put("title_is_featured", Integer.valueOf(1));
                        final Iterator iterator = details.iterator();
                        int count = 1;
                        while (iterator.hasNext()) {
                            final String[] args = new String[2];
                            args[0] = (String) iterator.next();
                            contentValues.put("featured_order_num", Integer.valueOf(count));
                            args[1] = String.valueOf(service.id);
                            // A cid with no matching row for this service updates nothing but
                            // still uses up its position number.
                            database.update("newspapers", contentValues, "cid=? AND service_id=?", args);
                            count++;
                        }
                    }
                    // endTransaction commits only a transaction marked successful here. An
                    // exception skips this step, so the reset and the new marks are rolled back
                    // together.
                    database.setTransactionSuccessful();
                } catch (Exception e) {
                    // On failure the exception is logged and the step returns early, so no change
                    // event is posted, while the finally block still ends the transaction.
                    Logger.log(e);
                    return kotlin.Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
                // Posted only after the transaction has ended, so listeners read the committed
                // rows.
                EventBus.INSTANCE.post(new FeaturedPublicationsChanged());
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}

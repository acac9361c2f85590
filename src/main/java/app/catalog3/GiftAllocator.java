/*
 * Posts a gift allocation for a campaign. When a newspaper cid is given, the allocation is
 * followed by marking that newspaper as one of the user's.
 */
package app.catalog3;

import app.di3.AppContext;

import app.gallery.ServiceProvider;

import com.evsanor.pressreader.android.core.net.ApiRequest;

public final class GiftAllocator {

    public static io.reactivex.Completable allocateGift(String campaignId, final String cid) {
        io.reactivex.Completable allocate =
                new io.reactivex.internal.operators.completable.CompletableFromSingle<>(
                        (new ApiRequest(ServiceProvider.getService(),
                                "gifts/campaigns/" + campaignId + "/allocategift/")).post());
        // A gift with no newspaper has none to mark.
        if (cid == null) {
            return allocate;
        }
        // setMyNewspaperByCid is called at once to build the second Completable. andThen
        // subscribes to it only after the allocation completes, so a failed allocation skips the
        // marking.
        return new io.reactivex.internal.operators.completable.CompletableAndThenCompletable(allocate,
                new MyNewspapersRepository().setMyNewspaperByCid(AppContext.getInstance().getServiceManager().getActiveService(), cid, true));
    }

    /**
     * Holds no state. The claim task and the error listener pass it along and return it unchanged.
     */
    public static final class GiftClaim {
    }
}

/*
 * Maps a Service to a Completable that runs the catalog's syncMyLibrary for that service on the io
 * scheduler. Errors become normal completion, so one failing service does not fail a stream that
 * combines them.
 */
package app.library;

import library.MyLibraryCatalog;

import com.evsanor.pressreader.android.core.Service;

public final class ServiceItemLoader implements io.reactivex.functions.Function {

    public final MyLibraryCatalog owner;

    public ServiceItemLoader(MyLibraryCatalog owner) {
        this.owner = owner;
    }

    @Override
    public Object apply(final Object obj) {

        Service service = (Service)obj;
        io.reactivex.functions.Action syncMyLibrary = ()-> owner.syncMyLibrary(service);

        io.reactivex.Completable completable = new io.reactivex.internal.operators.completable.CompletableFromAction(syncMyLibrary)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io());
        // The alwaysTrue predicate swallows every error type, not just selected ones.
        return new io.reactivex.internal.operators.completable.CompletableOnErrorComplete(completable, io.reactivex.internal.functions.Functions.alwaysTrue());
    }
}

package app.library;

import com.evsanor.pressreader.android.core.Service;

public final class ServiceItemLoader implements xu.i_2 {

    public final MyLibraryCatalog owner;

    public ServiceItemLoader(MyLibraryCatalog owner) {
        this.owner = owner;
    }

    @Override
    public Object apply(final Object obj) {

        Service service = (Service)obj;
        // obj must be a Service. syncMyLibrary is captured in a lambda and is not called inside
        // apply.
        xu.a_2 syncMyLibrary = ()-> owner.syncMyLibrary(service);

        cv.p_2 completable = new cv.g_2(syncMyLibrary)
                .h(qv.a_2.c);
        return new cv.n_2(completable);
    }
}

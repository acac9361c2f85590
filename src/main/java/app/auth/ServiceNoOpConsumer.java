package app.auth;

import com.evsanor.pressreader.android.core.Service;

public final class ServiceNoOpConsumer implements io.reactivex.functions.Consumer {

    /**
     * A value that is not a Service still throws ClassCastException here.
     */
    public final void accept(Object obj) {
        // The loaded service is not used further
        Service service = (Service) obj;
    }
}

package app.auth;

import com.evsanor.pressreader.android.core.Service;

public final class ServiceNoOpConsumer implements xu.e_2 {

    /**
     * A value that is not a Service still throws ClassCastException here.
     */
    public final void accept(Object obj) {
        // The loaded service is not used further
        Service service = (Service) obj;
    }
}

/*
 * Serves two interfaces. As a Firebase component factory, it initializes the Google data transport
 * runtime with the container's Context and returns a transport factory for the legacy CCT
 * destination. As an RxJava function, it maps any input to a new empty list.
 */
package app.search;

import android.content.Context;
import com.google.android.datatransport.cct.CCTDestination;
import com.google.android.datatransport.runtime.TransportRuntime;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import java.util.ArrayList;
import io.reactivex.functions.Function;

public final class TransportRegistrarFunction implements Function, ComponentFactory
{
    @Override
    public Object create(ComponentContainer container)
    {
        // initialize runs before getInstance because getInstance requires an initialized runtime.
        TransportRuntime.initialize(container.get(Context.class));
        return TransportRuntime.getInstance().newFactory(CCTDestination.LEGACY_INSTANCE);
    }

    @Override
    public Object apply(Object throwable)
    {
        // The argument is ignored, and each call returns a fresh empty ArrayList.
        return new ArrayList<>(0);
    }
}

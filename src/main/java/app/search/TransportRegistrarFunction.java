package app.search;

import com.google.firebase.datatransport.TransportRegistrar;
import fd.f_2;
import fd.x_2;
import java.util.ArrayList;
import xu.Function;

public final class TransportRegistrarFunction implements Function, f_2
{
    @Override
    public Object a(x_2 container)
    {
        return TransportRegistrar.a(container);
    }

    @Override
    public Object apply(Object throwable)
    {
        // Ignores its argument and always returns a new empty list.
        return new ArrayList<>(0);
    }
}

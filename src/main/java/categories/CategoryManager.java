package categories;

import android.content.Context;

import com.evsanor.pressreader.android.core.ServiceManager;

/**
 * The app-wide holder of the article categories' sources: the app context and the services the
 * categories are read from. One instance is kept by the app component.
 */
public final class CategoryManager {
    public final Context context;
    public final ServiceManager serviceManager;

    public CategoryManager(Context context, ServiceManager serviceManager) {
        this.context = context;
        this.serviceManager = serviceManager;
    }
}

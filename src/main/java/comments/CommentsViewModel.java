package comments;

import androidx.lifecycle.ViewModel;

import com.evsanor.pressreader.android.core.ServiceManager;

/**
 * The comments screen's view model; the comments are read from the services of the service
 * manager.
 */
public final class CommentsViewModel extends ViewModel {
    public final ServiceManager serviceManager;

    public CommentsViewModel(ServiceManager serviceManager) {
        this.serviceManager = serviceManager;
    }
}

package comments;

import com.evsanor.pressreader.android.core.Service;
import com.google.gson.JsonObject;

/**
 * A comment thread as a service returns it: the comment at its root, with the thread's comments
 * in {@link #comments}, and the service it was loaded from.
 */
public class CommentsData extends ArticleComment {
    public Service service;

    public CommentsData() {
    }

    public void populate(Service service, JsonObject json) {
        this.service = service;
        read(json);
    }
}

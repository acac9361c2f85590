package feed;

import app.social.FollowInfo;

/**
 * Names a social entity by its type (2 is a profile) and id. As a success consumer it marks the
 * follow state read for the entity with this key.
 */
public final class EntityKey implements io.reactivex.functions.Consumer {
    public final int type;
    public final String id;

    public EntityKey(int type, String id) {
        this.type = type;
        this.id = id;
    }

    @Override
    public void accept(Object result) {
        if (result instanceof FollowInfo) {
            ((FollowInfo) result).entityKey = this;
        }
    }
}

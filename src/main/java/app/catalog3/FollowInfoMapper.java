/*
 * Maps the info member of a JSON response into a FollowInfo: the IsFollowing flag, plus two lists
 * of MediaMeta built one per element from the Followers and Follows arrays.
 */
package app.catalog3;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Iterator;

import app.json.JsonUtils;

import app.model.ItemList;

import app.social.FollowInfo;
import media.MediaMeta;

public final class FollowInfoMapper implements io.reactivex.functions.Function {
    @Override
    public final Object apply(Object obj) {
        JsonElement info = ((JsonElement) obj).getAsJsonObject().get("info");
        FollowInfo result = new FollowInfo();
        result.following = JsonUtils.getBoolean("IsFollowing", info);
        // When an array is missing, JsonUtils.getArray returns null here and the matching list
        // field is left as FollowInfo sets it by default.
        JsonArray followers = JsonUtils.getArray("Followers", info);

        if (followers != null) {
            // The list is created with the array's size as its capacity, and entries keep the
            // array's order.
            ArrayList<MediaMeta> followersList = new ItemList<>(followers.size());
            Iterator<JsonElement> followersIterator = followers.iterator();
            while (followersIterator.hasNext()) {
                followersList.add(new MediaMeta(followersIterator.next()));
            }
            result.followers = followersList;
        }

        // Handled the same way as Followers, with no link between the two lists.
        JsonArray follows = JsonUtils.getArray("Follows", info);
        if (follows != null) {
            ArrayList<MediaMeta> followsList = new ItemList<>(follows.size());
            Iterator<JsonElement> followsIterator = follows.iterator();
            while (followsIterator.hasNext()) {
                followsList.add(new MediaMeta(followsIterator.next()));
            }
            result.follows = followsList;
        }

        return result;
    }
}

/*
 * Posts a social-profile request and maps the reply with FollowInfoMapper.
 */
package app.catalog3;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ApiRequest;
import feed.EntityKey;
import io.reactivex.internal.operators.single.SingleDoOnSuccess;
import io.reactivex.internal.operators.single.SingleMap;
import io.reactivex.internal.operators.single.SingleObserveOn;
import text.PathJoiner;

public final class SocialProfileRequests {

	public static io.reactivex.Single getSocialProfile(Service service, String followedProfileId, String followedProfile) {
		// For ids a and b the path is social/profiles/a/b.
		String path = PathJoiner.join("social/profiles/", followedProfileId, "/", followedProfile);
		io.reactivex.Single request = new ApiRequest(service, path)
			.post().observeOn(io.reactivex.schedulers.Schedulers.computation());
		// EntityKey(2, followedProfileId) runs on success, after the reply has been mapped.
		return new SingleDoOnSuccess<>(new SingleMap<>(request, new FollowInfoMapper()),
			new EntityKey(2, followedProfileId));

	}
}

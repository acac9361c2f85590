package app.catalog3;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ApiRequest;
import feed.EntityKey;
import hv.k_2;
import hv.r_2;
import hv.s_2;
import text.PathJoiner;

public final class SocialProfileRequests {

	/**
	 * Posts to social/profiles/<followedProfileId>/<followedProfile>; the result carries an
	 * EntityKey made from 2 and followedProfileId.
	 */
	public static k_2 getSocialProfile(Service service, String followedProfileId, String followedProfile) {
		String path = PathJoiner.join("social/profiles/", followedProfileId, "/", followedProfile);
		s_2 request = new ApiRequest(service, path)
			.post().l(qv.a_2.b);
		return new k_2<>(new r_2<>(request, new FollowInfoMapper()),
			new EntityKey(2, followedProfileId));

	}
}

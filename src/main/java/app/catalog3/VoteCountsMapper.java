/*
 * Maps a JSON vote reply to an int array of Vote, LikeItVotes and HateItVotes, in that order.
 */
package app.catalog3;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import io.reactivex.functions.Function;

public final class VoteCountsMapper implements Function {

	@Override
	public Object apply(Object response) {
		int[] counts = new int[3];
		JsonObject jobj = ((JsonElement) response).getAsJsonObject();
		// A missing key makes Gson's get return null, which throws here.
		counts[0] = jobj.get("Vote").getAsInt();
		counts[1] = jobj.get("LikeItVotes").getAsInt();
		counts[2] = jobj.get("HateItVotes").getAsInt();
		return counts;
	}
}

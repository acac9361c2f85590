/*
 * Turns a vote response object into a three-slot tally: Vote, LikeItVotes, HateItVotes.
 */
package app.catalog3;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import io.reactivex.functions.Function;

public final class VoteTallyMapper implements Function {

	@Override
	public Object apply(Object response) {
		int[] tally = new int[3];
		JsonObject jobj = ((JsonElement) response).getAsJsonObject();
		// Every key must be present and numeric, or the mapping throws.
		tally[0] = jobj.get("Vote").getAsInt();
		tally[1] = jobj.get("LikeItVotes").getAsInt();
		tally[2] = jobj.get("HateItVotes").getAsInt();
		return tally;
	}
}

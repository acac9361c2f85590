/*
 * A plain string-to-string map used as a feed's query parameters.
 */
package feed;

import java.util.HashMap;

public final class HomeFeedParams extends HashMap<String, String> {
}

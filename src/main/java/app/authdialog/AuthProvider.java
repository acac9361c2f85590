/*
 * Plain data record of one sign-in or sharing provider, with every field marked @Expose for Gson.
 */
package app.authdialog;

import com.google.gson.annotations.Expose;

public final class AuthProvider {
	@Expose
	public String provider;
	@Expose
	public AuthType authType;
	@Expose()
	public String displayName;
	@Expose()
	public String associatedSubscriptionBehaviourProfileName;

	public enum AuthType {
		Authentication,
		Sharing;
	}
}

/*
 * Sends a manage-gifted-access request whose XML body carries a JWT, attaches an error listener to
 * the response's parser and returns the same claim it was given.
 */
package app.catalog3;

import app.di3.AppContext;

import java.util.concurrent.Callable;

public final class ClaimGiftTask implements Callable<GiftAllocator.GiftClaim> {

    public final GiftAllocator.GiftClaim claim;
    public final String tokenName;
    public final String token;

    public ClaimGiftTask(GiftAllocator.GiftClaim claim, String token) {
        this.claim = claim;
        this.tokenName = "jwt";
        this.token = token;
    }

    @Override
    public final GiftAllocator.GiftClaim call() {
        // A null claim fails with NullPointerException before any network call is made.
        claim.getClass();
        ApiRequest request = new ApiRequest("manage-gifted-access", false);
        // The token "abc" gives the body "<jwt>abc</jwt>".
        String str = "<" + tokenName + ">" + token + "</" + tokenName + ">";
        request.body = str;
        // The listener has to be attached before execute runs, so the listener is in place while
        // the response is parsed.
        request.root.getChild("error").setEndTextElementListener(new ClaimErrorListener(claim));
        request.execute(AppContext.getInstance().getServiceManager().getActiveService(), null);
        return claim;
    }
}

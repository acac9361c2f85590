/*
 * Abstract AccountBase subclass paired with an empty final nested subclass, ImplAlt.
 */
package publications.hub;

import app.account.AccountBase;

public abstract class BaseHolderAlt extends AccountBase {

    public static final class ImplAlt extends BaseHolderAlt {
    }
}

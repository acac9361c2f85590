/*
 * Abstract AccountBase subclass with one empty final nested subclass, Impl.
 */
package publications.hub;

import app.account.AccountBase;

public abstract class BaseHolder extends AccountBase {

    public static final class Impl extends BaseHolder {
    }
}

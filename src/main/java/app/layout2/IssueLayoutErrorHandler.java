/*
 * Logs the message of each error it receives under the IssueLayout tag, without rethrowing it.
 */
package app.layout2;

import logging.Logger;
import io.reactivex.functions.Consumer;

public final class IssueLayoutErrorHandler implements Consumer {
    @Override
    public final void accept(Object obj) {
        Throwable th = (Throwable) obj;
        Logger.Delegate logger = Logger.instance;
        logger.tag("IssueLayout");
        logger.log(th.getMessage());
    }
}

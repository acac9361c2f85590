/*
 * Creates a session for a service and a string argument, as an RxJava Completable that signals
 * completion or an error.
 */
package app.migration;

import com.evsanor.pressreader.android.core.Service;

public interface SessionTaskFactory {
    io.reactivex.Completable createSession(Service service, String str);
}

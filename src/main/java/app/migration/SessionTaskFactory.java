package app.migration;

import com.evsanor.pressreader.android.core.Service;

/**
 * Builds a session task for the given service and string argument.
 */
public interface SessionTaskFactory {
    tu.b_2 createSession(Service service, String str);
}

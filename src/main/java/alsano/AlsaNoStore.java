package alsano;

import app.di3.AppContext;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.NetworkClient;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

import io.reactivex.schedulers.Schedulers;
import logging.Logger;
import reporting.ReadingSession;
import reporting.ReportBase;

/**
 * Collects the reading sessions that the reading screens finish (see {@link AlsaNoHelper}) and
 * sends each to the content server for the current service, as one JSON document: the session's
 * name, version, language and title, the shared session, device, user and server info, and its
 * reports. A session that fails to send stays queued and goes with the next one.
 */
public final class AlsaNoStore {
    /** The server path the reading statistics are posted to. */
    public static final String PATH = "ReadingMap/Statistics";

    private final NetworkClient client;
    private final ConcurrentLinkedQueue<ReadingSession> pending = new ConcurrentLinkedQueue<>();

    public AlsaNoStore(NetworkClient client) {
        this.client = client;
    }

    /** Queues a finished session and sends the queue; a session without data is dropped. */
    public void add(ReadingSession session) {
        if (session == null || !session.isReady()) {
            return;
        }
        pending.add(session);
        send();
    }

    /** Sends every queued session; the failed ones are queued again. */
    public void send() {
        List<ReadingSession> sessions = new ArrayList<>();
        ReadingSession session;
        while ((session = pending.poll()) != null) {
            sessions.add(session);
        }
        AppContext appContext = AppContext.getInstance();
        Service service = appContext != null && appContext.getServiceManager() != null
                ? appContext.getServiceManager().getCurrentService() : null;
        for (final ReadingSession sent : sessions) {
            client.post(service, PATH, toJson(sent))
                    .subscribeOn(Schedulers.io())
                    .subscribe(response -> { }, error -> {
                        Logger.log(error);
                        pending.add(sent);
                    });
        }
    }

    static JsonObject toJson(ReadingSession session) {
        JsonObject json = new JsonObject();
        json.addProperty("sessionName", session.sessionName);
        json.addProperty("version", session.version);
        json.addProperty("language", session.language);
        json.addProperty("title", session.title);
        json.add("sessionInfo", ReadingSession.sessionInfo);
        json.add("deviceInfo", ReadingSession.deviceInfo);
        json.add("userSettings", ReadingSession.userSettings);
        json.add("serverSettings", ReadingSession.serverSettings);
        JsonArray reports = new JsonArray();
        for (ReportBase report : session.reports) {
            reports.add(report.toJson());
        }
        json.add("reports", reports);
        return json;
    }
}

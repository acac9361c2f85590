package alsano;

import java.util.Date;

import reporting.ReadingSession;
import reporting.ReportBase;

/**
 * Times the reports of one reading screen. A report runs from {@link #startTime} until it is
 * submitted: its duration is the whole time, its reading duration leaves out the time the screen
 * was paused. Submitted reports join the screen's session, which goes to the store on release.
 */
public final class AlsaNoHelper {
    private final AlsaNoStore store;
    private final ReadingSession session;

    /** When the current report started, in milliseconds. */
    public long startTime;
    /** The report being timed; null when there is none. */
    public ReportBase report;

    private long pausedAt;
    private long pausedTime;

    public AlsaNoHelper(AlsaNoStore store, ReadingSession session) {
        this.store = store;
        this.session = session;
    }

    /** Closes the current report and adds it to the session if it has data. */
    public void submit() {
        ReportBase current = report;
        report = null;
        long now = System.currentTimeMillis();
        long paused = pausedTime + (pausedAt > 0 ? now - pausedAt : 0);
        pausedTime = 0;
        if (pausedAt > 0) {
            pausedAt = now;
        }
        if (current == null || !current.hasData()) {
            return;
        }
        current.startTime = session.dateFormat.format(new Date(startTime));
        current.duration = now - startTime;
        current.readingDuration = Math.max(0, current.duration - paused);
        session.reports.add(current);
    }

    public void pause() {
        if (pausedAt == 0) {
            pausedAt = System.currentTimeMillis();
        }
    }

    public void resume() {
        if (pausedAt > 0) {
            pausedTime += System.currentTimeMillis() - pausedAt;
            pausedAt = 0;
        }
    }

    /** Submits the current report and hands the session's reports to the store. */
    public void release() {
        submit();
        if (store != null) {
            store.add(session.clone());
        }
        session.reports.clear();
    }
}

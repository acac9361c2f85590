package sync;

/**
 * The purchase flow's issue sync: one per graph, holding no state of its own.
 */
public final class SyncProvider {
}

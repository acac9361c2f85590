package sync;

/**
 * The purchase flow's issue sync state: one per graph, holding no state of its own.
 */
public final class SyncStateProvider {
}

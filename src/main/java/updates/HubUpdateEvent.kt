package updates

/**
 * Tells the publications hub that its content changed on the server, so its sections are built
 * again (see publications.hub.ReloadOnResultLambda).
 */
class HubUpdateEvent

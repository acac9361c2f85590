package app.events2

/**
 * Posted on the event bus when the user's sign-in state or the services' catalogs changed, so
 * screens that depend on the account reload.
 */
class AuthEvent

package app.account

/**
 * Base of the states and one-off results a view model publishes to its screen (an access check's
 * result, a details screen's UI state).
 */
abstract class AccountBase

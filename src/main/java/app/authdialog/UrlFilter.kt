package app.authdialog

/**
 * The sign-in dialog's filter of the addresses its web page loads; OAuthDialog keeps one for the
 * dialog's life.
 */
class UrlFilter

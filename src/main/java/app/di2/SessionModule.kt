package app.di2

/**
 * The session module of the app's component graph (AppComponents): its factories take it, and
 * build their objects themselves.
 */
class SessionModule

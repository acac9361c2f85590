package app.errors

/**
 * The severity [ErrorLogger.log] writes as text with each entry.
 */
enum class LogLevel {
    error
}

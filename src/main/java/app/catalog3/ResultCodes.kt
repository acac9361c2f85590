package app.catalog3

/** The result codes of the content server's answers. */
object ResultCodes {
    /**
     * The HTTP error statuses: their text is the transport's reason phrase ("Bad Gateway"), not a
     * message for the user, unlike the codes of the server's own error answers.
     */
    @JvmField
    val errorCodes: Set<Int> = (400..599).toSet()
}

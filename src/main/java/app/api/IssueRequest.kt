package app.api

/**
 * A command of the content server's XML service: [command] with the XML [body], sent for the
 * service named [endpoint].
 */
class IssueRequest(val endpoint: String?, val command: String, val body: String)

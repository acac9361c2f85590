package request

import app.xml.XmlNode

/**
 * The outcome of a [DqRequest]: [Success] with the response element, or [Error] with what failed.
 */
class DqResponse(@JvmField val result: DqResult)

sealed class DqResult

/** The "response" element of the answer. */
class Success(@JvmField val data: XmlNode) : DqResult()

/** The request failed: the connection, the server's error answer or an unreadable answer. */
class Error(@JvmField val exception: Throwable) : DqResult()

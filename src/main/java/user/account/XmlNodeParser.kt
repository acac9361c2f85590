package user.account

import app.xml.XmlNode

/**
 * Turns the parsed XML answer of an account request into its model.
 */
interface XmlNodeParser {
    fun parse(xmlNode: XmlNode): Any
}

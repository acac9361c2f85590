/*
 * A RichMediaLinkExtender that returns the URL unchanged, ignoring the cid and issue date.
 */
package app.storage

import java.util.Date

class PassthroughLinkExtender: RichMediaLinkExtender {
    override fun extendRichMediaLink(url: String, cid: String, issueDate: Date): String {
        return url
    }

}

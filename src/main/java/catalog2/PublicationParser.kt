/*
 * Builds one Publication2 from a catalog JSON object, or returns null. It needs id, name, cid,
 * slug and a latestIssue object. The publication's date comes from the Issue that
 * PublicationRepository.parseIssue builds from latestIssue.
 */
package catalog2

import catalog.Publication2
import com.google.gson.JsonObject

class PublicationParser(private val repository: PublicationRepository): (JsonObject) -> Publication2? {
    override fun invoke(obj: JsonObject): Publication2? {
        val ID_MEMBER = "id"
        val NAME_MEMBER = "name"
        val CID_MEMBER = "cid"
        val SLUG_MEMBER = "slug"
        val LATEST_ISSUE_MEMBER = "latestIssue"
        val ACCESS_MEMBER = "isFree"
        try {
            val idJsonValue = obj[ID_MEMBER]
            val nameJsonValue = obj[NAME_MEMBER]
            val cidJsonValue = obj[CID_MEMBER]
            val slugJsonValue = obj[SLUG_MEMBER]
            val latestIssueJsonValue = obj[LATEST_ISSUE_MEMBER]
            val isFreeJsonValue = obj[ACCESS_MEMBER]
            // A missing required member, a latestIssue that is not an object, or an issue that
            // fails to parse all fall through to null. A value that fails to convert throws inside
            // the try and also ends in null.
            if (idJsonValue != null && nameJsonValue != null && cidJsonValue != null && slugJsonValue != null && latestIssueJsonValue != null) {
                if (latestIssueJsonValue.isJsonObject) {
                    val latestIssueObj = latestIssueJsonValue.asJsonObject
                    val issue = PublicationRepository.parseIssue(latestIssueObj)
                    if (issue != null) {
                        // The arguments go in this order: id as Int; name, cid and slug as
                        // strings; the latest issue's date; the isFree flag.
                        return Publication2(
                            idJsonValue.asInt,
                            nameJsonValue.asString,
                            cidJsonValue.asString,
                            slugJsonValue.asString,
                            issue.date, isFreeJsonValue.asBoolean)
                    }
                }
            }
        }
        catch (e: Exception) {
            // Exceptions are only logged at debug level, so the caller sees just a null.
            timber.log.Timber.Forest.d(e)
        }
        return null
    }
}

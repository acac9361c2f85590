package database

import android.database.Cursor
import app.sqlite.Database
import radio.RadioResponse

/**
 * The listening state of each issue's radio, per service: the article and section played last and
 * the articles opened ("[id1,id2]").
 */
object RadioStateDb {

    const val TABLE = "radio_state"

    /** The saved state rows of [response]'s issue on service [serviceId]; null without a database. */
    @JvmStatic
    fun query(serviceId: Long, response: RadioResponse): Cursor? = Database.rawQuery(
            "SELECT current_article, current_section, opened_articles FROM $TABLE WHERE service_id = ? AND issue_id = ?",
            arrayOf(serviceId.toString(), response.issueId ?: ""))
}

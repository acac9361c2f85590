/*
 * Restores a radio response's saved reading state from RadioStateDb. For the response's service,
 * it reads the current article and section and adds the stored opened-article ids to the response.
 * Nothing happens when the response has no service or the query returns a null cursor.
 */
package app.radio.loader

import android.text.TextUtils
import database.RadioStateDb
import radio.RadioResponse

object ArticleStateLoader : (RadioResponse) -> Unit {

    override fun invoke(value: RadioResponse): Unit {
        val service = value.service
        if (service != null) {
            val serviceId = service.serviceId
            val cursor = RadioStateDb.query(serviceId, value)
            cursor?.use {
                val current_article = it.getColumnIndex("current_article")
                val current_section = it.getColumnIndex("current_section")
                val opened_articles = it.getColumnIndex("opened_articles")
                // Every row overwrites currentArticle and currentSection, so the last row wins,
                // while the opened ids from all rows accumulate.
                while (it.moveToNext()) {

                    value.currentArticle = it.getInt(current_article)
                    value.currentSection = it.getInt(current_section)

                    val openedPlayerSet = it.getString(opened_articles)
                    // A stored "[]" has length 2 and is skipped. "[a,b]" becomes "a,b" and then
                    // the ids "a" and "b".
                    if (!TextUtils.isEmpty(openedPlayerSet) && openedPlayerSet.length > 2) {
                        // strip the enclosing brackets before splitting the ids
                        val arrayOfGUIDsString =
                            openedPlayerSet.substring(1, openedPlayerSet.length - 1)

                        value.openedArticles.addAll(
                            arrayOfGUIDsString.split(",").toList()
                        )
                    }
                }
            }
        }
    }
}

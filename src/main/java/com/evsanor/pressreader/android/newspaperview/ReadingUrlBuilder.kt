/*
 * Builds a reading URL by putting values from the given service into the configured template's
 * {account_id} and {activation_id} placeholders.
 */
package com.evsanor.pressreader.android.newspaperview

import com.evsanor.pressreader.android.core.Service
import app.config.AppConfiguration
import links.ArticleLink

class ReadingUrlBuilder(val readingSettings: AppConfiguration.ReadingSettings) {

    fun buildUrl(service: Service): String {
        val urlTemplate = readingSettings.urlTemplate
        val accountId = service.accountId
        // Falls back to the activation id when no account id is known
        val accountIdValue = if (accountId != 0L) accountId.toString() else service.idString()
        // With accountId 42, {account_id} becomes "42". With accountId 0, both placeholders
        // receive idString().
        return ArticleLink.fillTemplate(
            urlTemplate,
            mapOf(
                "{account_id}" to accountIdValue,
                "{activation_id}" to service.idString()
            )
        )
    }

}

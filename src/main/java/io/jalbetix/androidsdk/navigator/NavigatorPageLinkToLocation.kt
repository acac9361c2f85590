package io.jalbetix.androidsdk.navigator

import app.errors.BridgeErrorType
import app.errors.ErrorLogger
import io.jalbetix.androidsdk.publication.Locator
import org.json.JSONObject

// Bridge between a page link and a Locator using a method in the JS SDK
internal suspend fun Navigator.pageLinkToLocation(link: JSONObject): Locator? {
    // A bridge failure or a result that is not a Locator yields null. Only failures are logged.
    return try {
        val pageLinkToLocation = jsNavigator("pageLinkToLocation")
        pageLinkToLocation(link) as? Locator
    } catch (e: Exception) {
        ErrorLogger.logInvocationFailure(BridgeErrorType.pageLinkToLocation, e)
        null
    }
}

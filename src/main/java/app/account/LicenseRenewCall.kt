/*
 * Renews a library item's download license through the "renew-download-license" API request. It
 * copies the returned expiration date and flags onto the same MyLibraryItem, saves it to the
 * database and returns it.
 */
package app.account

import app.catalog3.ApiRequest
import app.di3.AppContext
import app.mylibrary.MyLibraryItemDbAdapter
import app.library.MyLibraryItem
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.Callable

class LicenseRenewCall(private val libraryItem: MyLibraryItem) : Callable<MyLibraryItem> {

    override fun call(): MyLibraryItem {
        // The expiration date is parsed as UTC with milliseconds and a literal Z. A value that
        // does not fit this pattern makes parse throw out of call before anything is saved.
        val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
        dateFormat.timeZone = TimeZone.getTimeZone("UTC")
        val request = ApiRequest("renew-download-license", true)
        val issueDate = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        // A null issue date sends an empty issueDate element.
        val issueDateText = libraryItem.issueDate?.let { issueDate.format(it) } ?: ""
        request.body = ("<CID>" + libraryItem.cid + "</CID>"
                + "<issueDate>" + issueDateText + "</issueDate>")
        val account = AppContext.instance().serviceManager().getService(libraryItem.serviceName)
        // The account is the service looked up by the item's service name.
        request.execute(account, null)
        val responce = request.response
        libraryItem.expirationDate = dateFormat.parse(responce.child("expiration-date").value)
        val maxScreenShots = responce.child("max-screenshot").value
        val newNumberOfScreenShots = maxScreenShots.toIntOrNull()
        if (newNumberOfScreenShots != null) {
            // A max-screenshot value above zero stores 0, and zero or less stores 1; for example
            // "5" gives 0 and "0" gives 1. A non-numeric value leaves cachedId unchanged.
            libraryItem.cachedId = if (newNumberOfScreenShots > 0) 0 else 1
        }
        val ttsEnable = responce.child("TTS-enable").value
        val newTtsValue = ttsEnable.toIntOrNull()
        if (newTtsValue != null) {
            // TTS-enable maps into soundDisabled the same way: "1" gives 0, "0" gives 1, and a
            // non-numeric value changes nothing.
            libraryItem.soundDisabled = if (newTtsValue > 0) 0 else 1
        }
        // The database update comes only after every field has been set.
        MyLibraryItemDbAdapter.update(libraryItem)
        return libraryItem
    }

}

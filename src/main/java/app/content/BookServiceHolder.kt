/*
 * Bundles the service manager and general info that LicenseRequestBuilder reads to build license
 * requests.
 */
package app.content

import app.config.GeneralInfo
import com.evsanor.pressreader.android.core.ServiceManager

class BookServiceHolder(
    val serviceManager: ServiceManager,
    val generalInfo: GeneralInfo,
)

package app.providers

import android.content.Context
import app.config.GeneralInfo
import app.di3.AppContext
import com.evsanor.pressreader.android.core.ServiceManager
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * What a server request is built from: the app's build setup ([config]), the device's ids
 * ([generalInfo]), the app context, and the services that answer the requests ([remote]).
 */
class DataProviders {

    /** Which store the app sells through. */
    class AppInfo(val isNonGoogleStore: Boolean)

    class Config(val appInfo: AppInfo)

    /** Without Google billing enabled the app sells through no Google store. */
    val config: Config
        get() = Config(AppInfo(!AppContext.getInstance().configuration.billing.enabled))

    val generalInfo: GeneralInfo
        get() = AppContext.getInstance().deviceInfo

    val context: Context
        get() = AppContext.getInstance().context

    val remote: ServiceManager
        get() = AppContext.getInstance().serviceManager

    companion object {
        /** The server's date format, yyyy-MM-dd with ASCII digits. */
        @JvmStatic
        fun dateFormat(): SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
    }
}

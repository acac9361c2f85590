package app.context

import android.content.Intent
import android.content.IntentFilter
import androidx.core.content.ContextCompat
import app.account.NetworkUtils
import app.account.StorageStateReceiver
import app.account.StorageUtils
import app.di3.AppContext
import io.reactivex.subjects.PublishSubject

/**
 * Hands the application context to the static network and storage helpers, which need it before
 * their first use: the connectivity stream, the storage state (re-read on every media broadcast)
 * and the name of the app's data directory. Run once at start.
 */
object ContextInitializer {

    @JvmStatic
    fun init(appContext: AppContext) {
        val context = appContext.context
        NetworkUtils.appContext = context
        if (NetworkUtils.connectivityFlag == null) {
            NetworkUtils.connectivityFlag = PublishSubject.create()
        }
        StorageUtils.appContext = context
        StorageUtils.appDirName = appContext.generalInfo.name
        StorageUtils.refreshStorageState()
        if (StorageUtils.stateReceiver == null) {
            val receiver = StorageStateReceiver()
            val filter = IntentFilter().apply {
                addAction(Intent.ACTION_MEDIA_MOUNTED)
                addAction(Intent.ACTION_MEDIA_UNMOUNTED)
                addAction(Intent.ACTION_MEDIA_REMOVED)
                addAction(Intent.ACTION_MEDIA_EJECT)
                addDataScheme("file")
            }
            ContextCompat.registerReceiver(context, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
            StorageUtils.stateReceiver = receiver
        }
    }
}

package com.evsanor.pressreader.android.accounts.authorization.fragments

import analytics.CompositeAnalyticsTracker
import androidx.lifecycle.ViewModel
import app.authorization.listeners.ConsentUpdateTask
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.ServiceManager
import com.evsanor.pressreader.android.core.net.ApiRequest
import com.google.gson.JsonObject
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * The e-mail consent screen's choices: whether the signed-in account gets the news digest and
 * offers by e-mail. Each switch is saved with the account's settings at once; when saving fails,
 * [shouldQueryConsentChanges] hands back the option with its previous state, so the screen can
 * put the switch back.
 */
class ConsentViewModel(
    val analytics: CompositeAnalyticsTracker,
    private val serviceManager: ServiceManager,
) : ViewModel() {

    enum class ConsentOption(val settingName: String, val analyticsName: String) {
        NEWS("NewsDigestEmails", "news_digest"),
        PROMO("PromotionalEmails", "offers_and_promotions"),
    }

    var news = false
    var promo = false

    /** The signed-in service the consent is saved with. */
    val service: Service?
        get() = serviceManager.getCurrentService()

    private val consentChanges = MutableSharedFlow<Pair<ConsentOption, Any>>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    /** An option whose saving failed, with the state its switch must go back to. */
    val shouldQueryConsentChanges: Flow<Pair<ConsentOption, Any>> = consentChanges

    private val disposables = CompositeDisposable()

    fun setOption(option: ConsentOption, enabled: Boolean) {
        val body = JsonObject()
        body.addProperty(option.settingName, enabled)
        val request = ApiRequest(service, "user/settings")
        request.body = body.toString()
        disposables.add(
            request.put()
                .ignoreElement()
                .subscribeOn(Schedulers.io())
                .subscribe(
                    ConsentUpdateTask(this, option.analyticsName, enabled, option)
                ) { error ->
                    timber.log.Timber.d(error)
                    consentChanges.tryEmit(option to !enabled)
                }
        )
    }

    override fun onCleared() {
        disposables.dispose()
    }
}

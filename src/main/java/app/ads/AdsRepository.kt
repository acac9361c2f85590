package app.ads

import android.content.Context
import app.config.AppConfiguration
import com.evsanor.pressreader.android.core.ServiceManager
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

/**
 * Holds the ad configs of the current session, grouped by placement. The configs stored by the
 * last banner request are read back from [configFileName] at creation; a new request
 * (BannerLoader) publishes fresh ones on [bannersSubject].
 */
class AdsRepository(
        val context: Context,
        val settings: AppConfiguration,
        val serviceManager: ServiceManager
) {
    val configFileName = "ads_config.json"

    val bannersSubject: BehaviorSubject<Map<BannerPlacement, List<AdConfig>>> = BehaviorSubject.create()

    init {
        if (settings.ads.enabled) {
            // A missing or unreadable file leaves the subject empty until the first request.
            Single.fromCallable(ConfigLoader(this))
                    .subscribeOn(Schedulers.io())
                    .subscribe({ if (!bannersSubject.hasValue()) bannersSubject.onNext(it) }, { timber.log.Timber.w(it) })
        }
    }

    private fun configs(placement: BannerPlacement): List<AdConfig> =
            bannersSubject.value?.get(placement) ?: emptyList()

    /**
     * Counts the configs of each placement and position pair, e.g. one HOME/TOP and one
     * HOME/INLINE config give 2 for both pairs.
     */
    fun countPlacements(vararg placements: Pair<BannerPlacement, AdPosition>): Int =
            placements.sumOf { (placement, position) -> configs(placement).count { it.position == position } }

    /**
     * The first config for the placement at the position, or null when there is none.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : AdConfig> getConfig(placement: BannerPlacement, position: AdPosition): T? =
            configs(placement).firstOrNull { it.position == position } as T?
}

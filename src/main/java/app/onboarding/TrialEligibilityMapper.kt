package app.onboarding

import app.catalog3.SubscriptionStatusLoader
import com.evsanor.pressreader.android.banners.model.TrialEligibilityResponse
import com.evsanor.pressreader.android.core.Service
import io.reactivex.Single
import io.reactivex.functions.Function

class TrialEligibilityMapper(
    private val module: ApiFragmentModule,
    private val service: Service
) : Function<TrialEligibilityResponse, Any> {

    /**
     * Each call hands Single.u the plans, this response, the use case result for its promoCode, the
     * subscription status and a new MediaItem.
     */
    override fun apply(trialEligibility: TrialEligibilityResponse): Any {
        val plansRepository = module.plansRepository
        return Single.zip(
            plansRepository
                .getPlans(service, true, true, plansRepository.userSitesRepository),
            Single.just(trialEligibility),
            module.trialEligibilityUseCase.execute(service, trialEligibility.promoCode),
            SubscriptionStatusLoader.observeSubscriptionStatus(service),
            MediaItem()
        )
    }
}

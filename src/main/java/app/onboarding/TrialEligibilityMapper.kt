package app.onboarding

import app.catalog3.SubscriptionStatusLoader
import com.evsanor.pressreader.android.banners.model.TrialEligibilityResponse
import com.evsanor.pressreader.android.core.Service
import tu.r_2
import xu.i_2

class TrialEligibilityMapper(
    private val module: ApiFragmentModule,
    private val service: Service
) : i_2<TrialEligibilityResponse, Any> {

    /**
     * Each call hands r_2.u the plans, this response, the use case result for its promoCode, the
     * subscription status and a new MediaItem.
     */
    override fun apply(trialEligibility: TrialEligibilityResponse): Any {
        val plansRepository = module.plansRepository
        return r_2.u(
            plansRepository
                .getPlans(service, true, true, plansRepository.userSitesRepository),
            r_2.k(trialEligibility),
            module.trialEligibilityUseCase.execute(service, trialEligibility.promoCode),
            SubscriptionStatusLoader.observeSubscriptionStatus(service),
            MediaItem()
        )
    }
}

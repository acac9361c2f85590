/*
 * Holds an account repository and a trial eligibility loader; ContentSizeLambda reads
 * billingServiceFacade from it.
 */
package app.billing

import app.catalog3.TrialEligibilityLoader
import app.billing.AccountRepository

class TrialEligibilityChecker(
    val billingServiceFacade: AccountRepository,
    val trialEligibilityService: TrialEligibilityLoader,
)

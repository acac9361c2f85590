/*
 * Chooses by kind between recording trial eligibility from a PremiumProductInfo and building a
 * String array type from a module's built-ins in Kotlin's reflection descriptors.
 */
package app.billing2

import kotlin.Function1
import app.pageslider.thumbs.PreferenceWriter
import kotlin.reflect.jvm.internal.impl.builtins.KotlinBuiltIns
import kotlin.reflect.jvm.internal.impl.descriptors.ModuleDescriptor
import kotlin.reflect.jvm.internal.impl.types.Variance

class TrialStatusUpdater : Function1<Any?, Any?> {
    @JvmField
    val kind: Int
    @JvmField
    val target: Any?

    constructor(kind: Int, target: Any?) {
        this.kind = kind
        this.target = target
    }

    override fun invoke(obj: Any?): Any? {
        when(kind) {
            0 -> {
                val productInfo = obj as PremiumProductInfo
                val trialAvailability = productInfo.trialAvailabilities.firstOrNull()
                // Only the first trial availability is checked, and the preference is written only
                // when it says not eligible, so the stored value is always false; no entry, or an
                // eligible one, leaves the preference untouched.
                if (trialAvailability != null && !trialAvailability.isTrialEligible) {
                    val userSettings = (target as PremiumCoordinator).userSettings
                    val isTrialEligible = trialAvailability.isTrialEligible
                    PreferenceWriter.setPreference(userSettings.statePrefs, "is_trial_available", isTrialEligible)
                }

                return Unit
            }

            else -> {
                val module = obj as ModuleDescriptor
                // Returns the invariant Array<String> type from the module's built-ins, with the
                // target's stringType as the element type.
                return module.builtIns
                    .getArrayType(Variance.INVARIANT, (target as KotlinBuiltIns).stringType)
            }
        }
    }
}

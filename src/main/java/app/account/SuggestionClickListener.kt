package app.account

import io.reactivex.functions.Function

/**
 * The follow-up step of [OrderHelper.openIssue]: once the status and profile are loaded into the
 * order state, a free issue is opened straight away (true); otherwise (false) the subscription
 * state is checked first. The value must be the helper's [OrderHelper.OrderState].
 */
class SuggestionClickListener(private val orderHelper: OrderHelper) : Function<Any, Boolean> {
    override fun apply(state: Any): Boolean = (state as OrderHelper.OrderState).isFreeIssue
}

/*
 * Adapts one object to both the RxJava Consumer and Function interfaces. As a consumer, kind 0
 * invokes target as a lambda, and any other kind applies issue dates to a navigation panel.
 */
package app.ads

import app.account.Resource
import com.evsanor.pressreader.android.newspaperview.NewspaperViewNavigationPanel
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

class CallbackAdapter(
	private val kind: Int,
	private val target: Any
) : Consumer<Any?>, Function<Any?, Any?> {
	override fun accept(value: Any?) {
		when (kind) {
			0 -> {
				@Suppress("UNCHECKED_CAST")
				(target as (Any?) -> Any?).invoke(value)
			}

			else -> {
				// The casts throw if target isn't a NewspaperViewNavigationPanel, or if value is
				// null or not a Resource.
				NewspaperViewNavigationPanel.applyIssueDates(target as NewspaperViewNavigationPanel, value as Resource<*>)
			}
		}
	}

	/**
	 * apply ignores kind, so if kind is not 0 and target isn't a lambda, the cast here throws.
	 */
	override fun apply(value: Any?): Any? {
		@Suppress("UNCHECKED_CAST")
		return (target as (Any?) -> Any?).invoke(value)
	}
}

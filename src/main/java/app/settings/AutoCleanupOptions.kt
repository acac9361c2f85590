package app.settings

import app.di3.AppContext
import com.evsanor.bp.android.R

/**
 * The choices of the issue clean-up dialog: "Never" first, then one entry per number of back
 * issues to keep. [labels] has one entry more than [periods]; label i + 1 belongs to periods[i].
 */
class AutoCleanupOptions {
    val periods: List<Int> = listOf(1, 3, 5, 10, 20)

    val labels: Array<CharSequence> = AppContext.getInstance().context.let { context ->
        arrayOf<CharSequence>(context.getString(R.string.cleanup_never)) +
                periods.map { context.getString(R.string.keep_back_issues, it) }
    }
}

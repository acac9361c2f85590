package app.account

import android.content.Context

/**
 * Hands the issue details screen the application context, for its date formats.
 */
class NewspaperRepository(@JvmField val context: Context)

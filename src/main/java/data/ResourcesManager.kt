package data

import android.content.Context

/**
 * Hands the view models the application context, to read the app's resources.
 */
open class ResourcesManager(@JvmField val context: Context)

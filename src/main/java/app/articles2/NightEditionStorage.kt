package app.articles2

import android.content.Context
import com.google.gson.Gson

/**
 * Where the night edition's list is kept between runs: the app's preferences, written as JSON
 * with [gson].
 */
class NightEditionStorage(val context: Context, val gson: Gson)

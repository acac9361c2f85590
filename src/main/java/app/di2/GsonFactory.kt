/*
 * Supplies a lenient Gson, built anew on every get() and passed through the Preconditions not-null
 * check before it is returned.
 */
package app.di2

import dagger.internal.Preconditions
import javax.inject.Provider
import com.google.gson.Gson
import com.google.gson.GsonBuilder

class GsonFactory(val module: CoreModule)
    : dagger.internal.Factory<Gson> {

    override fun get(): Gson {

    val gson: Gson = GsonBuilder().setLenient().create()
    Preconditions.checkNotNullFromProvides(gson)
    return gson }

}

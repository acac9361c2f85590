package com.evsanor.pressreader.android.core.analytics.customprofiles

import android.content.Context
import android.content.SharedPreferences
import android.sax.StartElementListener
import android.text.TextUtils
import app.catalog3.ApiRequest
import app.gallery.ServiceProvider
import app.layout2.IssueInfo
import com.google.gson.Gson
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

/**
 * Finds the custom analytics profiles of an issue or article and turns them into
 * [ProfileTracker]s. A profile definition is asked of the server once per id and version and
 * then kept in [profileStore].
 */
class ProfileTrackerProvider(context: Context) {

    /** Profile definitions already loaded, as JSON under "id:version". */
    val profileStore: SharedPreferences = context.getSharedPreferences("custom_profiles", Context.MODE_PRIVATE)

    private val gson = Gson()

    /** The definition of profile [id] in [version], from [store] or else from the server. */
    fun loadProfile(id: String, version: Int, store: SharedPreferences): Single<CustomProfilesParser> =
        Single.fromCallable {
            val key = "$id:$version"
            store.getString(key, null)?.let { gson.fromJson(it, CustomProfilesParser::class.java) }
                ?: fetchProfile(id, version).also { store.edit().putString(key, gson.toJson(it)).apply() }
        }.subscribeOn(Schedulers.io())

    /**
     * The tracker of a profile named by an article ([AnalyticProfile]) or an issue
     * ([CustomProfilesParser]); nothing for anything else or when its definition can't be loaded.
     */
    fun transformFrom(profile: Any?): Observable<ProfileTracker> {
        val (id, version) = when (profile) {
            is AnalyticProfile -> profile.id to profile.version
            is CustomProfilesParser -> profile.id to profile.version
            else -> return Observable.empty()
        }
        return loadProfile(id, version, profileStore)
            .map { ProfileTracker(it) }
            .toObservable()
            .onErrorResumeNext { error: Throwable ->
                Timber.d(error)
                Observable.empty()
            }
    }

    /** The profiles the server names for the issue's newspaper ([IssueInfo.year] holds its cid). */
    fun getProfileTrackerForCid(issue: IssueInfo): Single<List<CustomProfilesParser>> =
        Single.fromCallable {
            val profiles = ArrayList<CustomProfilesParser>()
            val request = ApiRequest("get-analytic-profiles", false)
            request.body = "<cid>" + TextUtils.htmlEncode(issue.year.orEmpty()) + "</cid>"
            request.root.getChild("profile").setStartElementListener(StartElementListener { attributes ->
                val id = attributes.getValue("id")
                if (!id.isNullOrEmpty()) {
                    profiles.add(CustomProfilesParser(id, attributes.getValue("version")?.toIntOrNull() ?: 0))
                }
            })
            request.execute(ServiceProvider.getService(), null)
            profiles as List<CustomProfilesParser>
        }.subscribeOn(Schedulers.io())

    private fun fetchProfile(id: String, version: Int): CustomProfilesParser {
        val profile = CustomProfilesParser(id, version)
        val request = ApiRequest("get-analytic-profile", false)
        request.body = "<profile-id>" + TextUtils.htmlEncode(id) + "</profile-id><version>" + version + "</version>"
        profile.listenTo(request.root.getChild("profile"))
        request.execute(ServiceProvider.getService(), null)
        return profile
    }

    companion object {
        /** Of the profiles found for an issue the newest definition applies. */
        @JvmStatic
        fun selectProfile(profiles: List<CustomProfilesParser>): CustomProfilesParser =
            profiles.maxByOrNull { it.version } ?: profiles.first()
    }
}

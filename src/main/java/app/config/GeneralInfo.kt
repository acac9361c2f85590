package app.config

import android.content.Context
import android.os.Build
import android.provider.Settings
import java.util.Locale
import java.util.UUID

/**
 * What the app tells the server about itself and this device (names, versions, ids), plus the
 * values of the current sign-in: the default service, the session and the auth key.
 */
class GeneralInfo(@JvmField val context: Context) {

    /** The app's label. */
    @JvmField
    val name: String = context.applicationInfo.loadLabel(context.packageManager).toString()

    @JvmField
    val versionName: String

    /** The version shown to the server, the same as versionName. */
    @JvmField
    val version: String

    /** The version code as text. */
    @JvmField
    val build: String

    private val code: Int

    @JvmField
    val model: String = Build.MODEL ?: ""

    @JvmField
    val platform: String = "Android"

    @JvmField
    val language: String = Locale.getDefault().language

    /** A random id made on the first start and kept in the app's preferences. */
    @JvmField
    val deviceId: String

    /** The id the system gives this app on this device; the device id when there is none. */
    @JvmField
    val vendorId: String

    /** No advertising id is read; the server is sent an empty one. */
    @JvmField
    var advertisingId: String = ""

    @JvmField
    val userAgent: String

    /** Whether screens draw under a see-through status bar. */
    @JvmField
    val translucentStatusBar: Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT

    /** The service the app signs in to when the user picks none. */
    @JvmField
    var serviceName: String? = null

    /** Whether the onboarding intro is shown on the first start. */
    @JvmField
    var showIntro: Boolean = true

    /** The session of the current sign-in, from the server. */
    @JvmField
    var sessionId: String? = null

    /** The key of the signed-in user, null while signed out. */
    @JvmField
    var authKey: String? = null

    /** How the current sign-in was made, sent along when a sign-in code is exchanged. */
    @JvmField
    var authorizationType: String? = null

    init {
        @Suppress("DEPRECATION")
        val packageInfo = try {
            context.packageManager.getPackageInfo(context.packageName, 0)
        } catch (e: Exception) {
            null
        }
        versionName = packageInfo?.versionName ?: ""
        version = versionName
        @Suppress("DEPRECATION")
        code = packageInfo?.versionCode ?: 0
        build = code.toString()

        val prefs = context.getSharedPreferences("general_info", Context.MODE_PRIVATE)
        deviceId = prefs.getString("device_id", null) ?: UUID.randomUUID().toString().also {
            prefs.edit().putString("device_id", it).apply()
        }
        vendorId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
            ?: deviceId
        userAgent = "$name/$versionName (Android ${Build.VERSION.RELEASE}; $model)"
    }

    fun getCode(): Int = code

    /** A key for this device, the same on every start. */
    fun getDeviceKey(): UUID = UUID.nameUUIDFromBytes(deviceId.toByteArray())
}

package app.ads

import java.io.File

/** Writes an issue's advertisement bags, once per issue. */
object AdvertisementStore {

    /** The issue ids whose bags are written or being written. */
    @JvmField
    val downloaded: MutableSet<String?> = java.util.Collections.synchronizedSet(HashSet())

    @JvmStatic
    fun writeBag(file: File, bag: String?) {
        file.parentFile?.mkdirs()
        file.writeText(bag ?: "")
    }
}

/*
 * Reads an affiliation string from an APK in a scanned directory and stores it in the shared
 * holder, but only while no affiliation is saved yet. The archive must carry the running app's
 * package name. Its resources are loaded through the PackageManager, and the string is written to
 * the holder as a side effect of filtering.
 */
package app.config

import android.content.Context
import android.content.pm.PackageManager
import android.text.TextUtils
import app.account.AffiliationHolder
import java.io.File
import java.io.FilenameFilter

class ApkAffiliationFilter(
    private val savedAffiliation: AffiliationHolder<String>,
    private val packageManager: PackageManager,
    private val context: Context
) : FilenameFilter {

    override fun accept(dir: File?, name: String): Boolean {
        // Only files ending in .apk are checked, and only while the holder is still empty.
        if (name.endsWith(".apk") && TextUtils.isEmpty(savedAffiliation.value)) {
            val packagePath = File(dir, name).absolutePath
            val packageInfo =
                packageManager.getPackageArchiveInfo(packagePath, 0)

            if (packageInfo != null && packageInfo.packageName == context.packageName) {
                try {
                    // Both source paths are pointed at the archive so that
                    // getResourcesForApplication loads resources from this file.
                    packageInfo.applicationInfo?.sourceDir = File(dir, name).absolutePath
                    packageInfo.applicationInfo?.publicSourceDir =
                        packageInfo.applicationInfo?.sourceDir

                    packageInfo.applicationInfo?.let { appInfo ->
                        val resources = packageManager.getResourcesForApplication(appInfo)
                        val affiliationId = resources.getIdentifier(
                            "affiliation_postloaded", "string", packageInfo.packageName
                        )
                        // getIdentifier returns 0 when the name is missing, and getString(0) then
                        // throws, which the catch handles.
                        val affiliation = resources.getString(affiliationId)
                        savedAffiliation.value = affiliation
                    }

                } catch (e: Exception) {
                    timber.log.Timber.Forest.d(e)
                    // The filter accepts a name only when reading the affiliation failed. A
                    // successful read or a non-matching file gives false.
                    return true
                }

            }
        }
        return false
    }
}

/*
 * Opens a dialog of translation languages, first loading the shared data it needs. Translations
 * from the client config and default locales from user settings are kept in the companion, so once
 * loaded they serve every later picker. The config reply always reruns showTranslationPicker,
 * while the settings reply does so only when a call is waiting for it. The scope offered is the
 * issue's language in SmartFlow or TextView mode, else the section's, else the default locales.
 * Request observers are held in disposables.
 */
package app.translation

import android.content.Context
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.google.gson.JsonElement
import com.evsanor.pressreader.android.core.net.ApiRequest
import app.layout2.Article
import languages.TranslationSorter
import languages.Translations
import app.translation.Translator.Language as Translation
import app.articledetails.ReadingSource
import app.library.MyLibraryItem as LibraryItem
import app.catalog3.ImageUrlProvider
import app.gallery.ServiceProvider
import app.di3.AppContext
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.internal.observers.ConsumerSingleObserver
import java.util.Locale
import com.evsanor.bp.android.R

class TranslationPicker (
        val context: Context,
        val initialTranslation: Translation?) {

    val disposables = CompositeDisposable()
    private val ThrowableLogger: (Throwable) -> Unit = {
        timber.log.Timber.Forest.d(it)
    }

    companion object {
        var translations: Translations? = null
        var defaultLocales: Set<String>? = null
    }

    var issue: LibraryItem? = null
    var section: Article? = null
    var mode: ReadingSource? = null
    /**
     * -1 means the default light dialog theme is used.
     */
    var styleRes: Int = -1

    var onTranslationsLoaded: ((Translation) -> Unit)? = null

    /** The picker waits for the user's default locales, and opens once they are loaded. */
    private var awaitingDefaults = false

    fun showTranslationPicker() {
        // Without translations nothing can be shown, so fetch the config, store its translation
        // object, then run again from the start.
        if (translations == null) {
            val configObserver = ConsumerSingleObserver<JsonElement>({
                translations = Translations(it.asJsonObject.getAsJsonObject("translation"))
                showTranslationPicker()
            }, ThrowableLogger)
            ImageUrlProvider.getClientConfig().observeOn(AndroidSchedulers.mainThread())
                    .subscribe(configObserver)
            disposables.add(configObserver)
            return
        }

        translations!!.list.forEach {
            // Names each language in the device locale with its first letter uppercased, so de
            // under a French default becomes Allemand; map is keyed by iso.
            val displayName = Locale.forLanguageTag(it.iso).getDisplayName(Locale.getDefault())!!
            it.name = displayName.substring(0, 1).uppercase(Locale.ROOT) + displayName.substring(1)
            translations!!.map[it.iso] = it
        }

        // This call does not wait for the request. It continues with whatever is cached; only a
        // picker that needs the default locales waits, and opens when they are loaded.
        if (defaultLocales == null) {
            val settingsObserver = ConsumerSingleObserver<JsonElement>({
                DefaultLocalesParser(it)
                // Reopens only a call that returned early waiting for these locales; clearing the
                // flag first stops repeats.
                if (awaitingDefaults) {
                    awaitingDefaults = false
                    showTranslationPicker()
                }
            }, {
                timber.log.Timber.Forest.d(it)
            })
            ApiRequest(ServiceProvider.getService(), "user/settings").get()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(settingsObserver)
            disposables.add(settingsObserver)
        }


        val translation = if ((mode == ReadingSource.SmartFlow || mode == ReadingSource.TextView) && (issue != null)) {
            translations?.find(issue!!.language)
        } else {
            // With no section, the scope is every known translation among the default locales;
            // unknown locales are dropped.
            if (section == null) {
                val scope = mutableSetOf<Translation>()
                defaultLocales?.forEach {
                    val t = translations?.find(it)
                    if (t != null) {
                        scope.add(t)
                    }
                }
                if (scope.isEmpty()) {
                    // null means the settings reply has not arrived, so wait for it; a loaded set
                    // with no match gets the toast.
                    if (defaultLocales == null) {
                        awaitingDefaults = true
                        return
                    }
                    Toast.makeText(context, R.string.language_not_supported, Toast.LENGTH_LONG).show()
                    return
                }
                // A placeholder Translation whose locales are the deduplicated union of the
                // scope's locales, sorted by TranslationSorter.
                val groups = Translation("", "")
                groups.locales = scope.flatMap { it.locales ?: emptyList() }.distinct().toMutableList()
                TranslationSorter.sort(groups.locales!!)
                groups
            } else {
                translations?.find(section!!.language)
            }
        }

        if (translation == null) {
            Toast.makeText(context, R.string.language_not_supported, Toast.LENGTH_LONG).show()
            return
        }

        // Iso of the last picked language, or an empty string when none is stored.
        val preferableTranslation = AppContext.getInstance().getSettings().preferences.getString("last_used_translation_lang", "")

        // Order: initial translation first, then the last used one, then the remaining locales
        val items = buildList<Translation> {
            // Matching ignores case. With locales en, fr, de, stored FR and initial es, the list
            // is es, fr, en, fr, de, and distinct keeps es, fr, en, de.
            translation.locales?.let { addAll(it) }
            translation.locales?.let { locales ->
                locales.firstOrNull {
                    it.iso.lowercase() == preferableTranslation!!.lowercase()
                }?.let { add(0, it) }
            }
            initialTranslation?.let {
                add(0, it)
            }
        }.distinct()
        val names  = items.map { it.name }.toTypedArray()
        val dialog =  AlertDialog.Builder(context, if (styleRes == -1) R.style.Theme_Pressreader_Light_Dialog_NoActionBar else styleRes).also {
            it.setTitle(R.string.translate)

            // The listener gets items, whose order matches names, so a clicked index selects the
            // same entry.
            it.setItems(names, TranslationClickListener(items, translation, this))
            it.setOnDismissListener(TranslationDismissListener(this))

        }.create()
        // Describes the language list for accessibility services.
        dialog.listView.contentDescription = dialog.context.getString(R.string.translation_languages_dialog_list_view_content_description)

        if(AppContext.getInstance().getSettings().isNewDesign()) {
            dialog.setOnShowListener(ShowListener(dialog))
        }

        dialog.show()
    }

}

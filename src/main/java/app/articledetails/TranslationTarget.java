/*
 * Contract for an object that reports the ISO code of its translation language and accepts a new
 * language.
 */
package app.articledetails;

import app.translation.Translator;

public interface TranslationTarget {
    String getTranslatedLanguageIso();

    void setTranslation(Translator.Language language);
}

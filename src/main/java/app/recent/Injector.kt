package app.recent

import app.di3.ArticleInjector

/**
 * Holds the app's root component, which fills in the fields of the objects that ask for it
 * (`Injector.component.inject(this)`). It is set once at start, before any of those objects is
 * built; reading it earlier throws UninitializedPropertyAccessException.
 */
object Injector {
    lateinit var component: ArticleInjector
}

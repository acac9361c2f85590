package app.articles3

import ok.ArticleFragmentComponent

/**
 * Reads the repositories from the binding on every call instead of once at construction.
 */
class RepositoryProvider(private val component: ArticleFragmentComponent) :
    () -> ArticleRepositoriesHolder {
    override fun invoke() = component.binding.repositories
}

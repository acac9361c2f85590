package repository

/**
 * Drops the results of a repository run: the steps after it only need to know that it finished.
 */
object ResultMapper : (Any) -> Any {
    override fun invoke(results: Any): Any = Unit
}

package featured

/** Reading the kotlin.Result values this package's lambdas receive boxed. */
object FeaturedResults {

    /**
     * What a boxed kotlin.Result holds: the value on success, a kotlin.Result.Failure on failure
     * (the form the lambdas test with instanceof).
     */
    @JvmStatic
    fun unbox(boxed: Any?): Any? = Result::class.java.getMethod("unbox-impl").invoke(boxed)
}

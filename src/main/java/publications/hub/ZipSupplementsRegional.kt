package publications.hub

internal object ZipSupplementsRegional : (Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?): Any {
        // Non-list arguments throw here. The pair keeps argument order: first, then second.
        p1 as List<*>
        p2 as List<*>
        return Pair(p1, p2)
    }
}

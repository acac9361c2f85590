package converters

/**
 * Turns one model into another (a Braze content card into a hub banner, for one).
 */
abstract class Converter {
    abstract fun convert(from: Any?): Any
}

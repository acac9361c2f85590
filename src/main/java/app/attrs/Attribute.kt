package app.attrs

/**
 * Base of the attribute holders: values are kept under typed keys, one [Key] per attribute.
 */
abstract class Attribute {

    /** The key an attribute's value of type [T] is stored under, told apart by its name. */
    class Key<T : Any>(val name: String) {
        override fun toString(): String = name
    }
}

package strings

/** True when the text has at least one non-whitespace character; null counts as blank. */
val CharSequence?.isNotNullOrBlank: Boolean
    @JvmName("isNotNullOrBlankValue") get() = !isNullOrBlank()

/** True when the text has at least one non-whitespace character; null counts as blank. */
fun CharSequence?.isNotNullOrBlank(): Boolean = !isNullOrBlank()

/** True when [text] has at least one non-whitespace character; null counts as blank. */
@JvmName("isTextNotNullOrBlank")
fun isNotNullOrBlank(text: CharSequence?): Boolean = !text.isNullOrBlank()

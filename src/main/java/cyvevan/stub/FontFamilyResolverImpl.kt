/*
 * Turns a named or unnamed font family, a weight and a style into a platform Typeface, and both
 * resolve overloads funnel into createTypeface with the family name or null. The companion also
 * holds small helpers for blank checks, removing a substring and packing a nullable Boolean into a
 * byte.
 */
package cyvevan.stub

import android.graphics.Typeface
import strings.StringUtils
import ui.text.font.FontStyle
import ui.text.font.FontWeight
import ui.text.font.NamedFontFamily
import ui.text.font.PlatformTypefaces

class FontFamilyResolverImpl : PlatformTypefaces {
    override fun resolve(
        fontFamily: NamedFontFamily,
        fontWeight: FontWeight,
        fontStyle: FontStyle
    ): Typeface {
        return createTypeface(fontFamily.name, fontWeight, fontStyle)
    }

    override fun resolve(
        fontWeight: FontWeight,
        fontStyle: FontStyle
    ): Typeface {
        return createTypeface(null, fontWeight, fontStyle)
    }

    companion object {
        @JvmStatic
        fun isNotNullOrBlank(sequence: CharSequence?): Boolean {
            return !(sequence == null || StringUtils.isBlank(sequence))
        }

        @JvmStatic
        fun removeFirst(s: String, oldValue: String): String {
            // When a non-negative index comes back, the oldValue.length characters at that index
            // are cut out, and -1 returns s unchanged.
            val index = StringUtils.indexOf(oldValue, s, 6)
            return if (index != -1)
                s.substring(0, index) + s.substring(index + oldValue.length, s.length)
            else
                s
        }

        // null maps to -1, true to 1 and false to 0
        @JvmStatic
        fun booleanToByte(bool: Boolean?): Byte {
            return when (bool) {
                null -> -1
                true -> 1
                false -> 0
            }.toByte()
        }

        @JvmStatic
        fun byteToBoolean(b: Byte): Boolean? {
            // Reverses booleanToByte: 0 is false, 1 is true, and -1 or any other byte becomes
            // null.
            return when (b.toInt()) {
                0x000 -> false
                0x001 -> true
                else -> null
            }
        }

        @JvmStatic
        fun createTypeface(
            familyName: String?,
            fontWeight: FontWeight,
            fontStyle: FontStyle
        ): Typeface {
            // The default style, normal weight and a null or empty name short-circuit to
            // Typeface.DEFAULT without creating a typeface.
            if (fontStyle == FontStyle(0) && fontWeight == FontWeight.Normal && familyName.isNullOrEmpty()) {
                return Typeface.DEFAULT
            }
            val fontFamily = familyName?.let { Typeface.create(it, Typeface.NORMAL) } ?: Typeface.DEFAULT
            // The numeric weight is applied on top of the base family, and italic is set only for
            // FontStyle(1).
            return Typeface.create(fontFamily, fontWeight.weight, fontStyle == FontStyle(1))
        }
    }

}

/*
 * Holds low-level helpers for androidx ArraySet storage, plus a Transformer. indexOfValue finds a
 * value through its hash in the set's hash array, which binary search requires to be sorted.
 * allocate replaces both backing arrays, and toIdentityString names an object by class and
 * identity hash.
 */
package util

import com.google.android.gms.internal.play_billing.q8_2
import com.google.android.datatransport.Transformer
import androidx.collection.ArraySet
import androidx.collection.internal.binarySearch
import java.util.ConcurrentModificationException

class ArrayMapUtils : Transformer<Any?, Any?> {
    companion object {
        @JvmStatic
        fun allocate(am: ArraySet, n: Int) {
            // Replaces both arrays and drops their contents; _size is left unchanged.
            am.hashes = IntArray(n)
            am.array = arrayOfNulls(n)
        }

        @JvmStatic
        fun indexOfValue(am: ArraySet, value: Any?, hash: Int): Int {
            val N: Int = am._size
            if (N == 0) {
                return -1
            }
            val index: Int = try {
                binarySearch(am.hashes, am._size, hash)
            } catch (e: IndexOutOfBoundsException) {
                throw ConcurrentModificationException()
            }
            if (index < 0) {
                return index
            }
            if (value == am.array[index]) {
                return index
            }
            var end = index + 1
            while (end < N && am.hashes[end] == hash) {
                if (value == am.array[end]) {
                    return end
                }
                end++
            }
            for (i in index - 1 downTo 0) {
                if (am.hashes[i] != hash) {
                    break
                }
                if (value == am.array[i]) {
                    return i
                }
            }
            // For example, with hashes [3,5,5,8] and a lookup of 5 landing at index 1 with no
            // match, the forward scan stops at 3 and the backward scan stops at 0. The method then
            // returns ~3 = -4, marking insertion after the run of equal hashes.
            return end.inv()
        }

        @JvmStatic
        fun toIdentityString(o: Any): String {
            val name =
                if (o.javaClass.isAnonymousClass) o.javaClass.name else o.javaClass.simpleName
            // Zero-pads to at least seven hex digits; for example, 0xabc gives 0000abc.
            val a = String.format("%07x", System.identityHashCode(o))
            return "$name@$a"
        }
    }

    override fun apply(p0: Any?): Any? = (p0 as q8_2).d()
}

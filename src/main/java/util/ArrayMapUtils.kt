package util

import com.google.android.gms.internal.play_billing.q8_2
import h9.e_2
import w.b_2
import x.a_2
import java.util.ConcurrentModificationException

class ArrayMapUtils : e_2 {
    companion object {
        @JvmStatic
        fun allocate(am: b_2, n: Int) {
            am.b = IntArray(n)
            am.c = arrayOfNulls(n)
        }

        @JvmStatic
        fun indexOfValue(am: b_2, value: Any?, hash: Int): Int {
            val N: Int = am.d
            // An empty map always misses with -1.
            if (N == 0) {
                return -1
            }
            // An out-of-range index means the size and the arrays disagree, so it is reported as a
            // ConcurrentModificationException.
            val index: Int = try {
                a_2.a(am.d, hash, am.b)
            } catch (e: IndexOutOfBoundsException) {
                throw ConcurrentModificationException()
            }
            if (index < 0) {
                return index
            }
            if (value == am.c[index]) {
                return index
            }
            // Several keys can share a hash, so the run of equal hashes is scanned forward and
            // then backward.
            var end = index + 1
            while (end < N && am.b[end] == hash) {
                if (value == am.c[end]) {
                    return end
                }
                end++
            }
            for (i in index - 1 downTo 0) {
                if (am.b[i] != hash) {
                    break
                }
                if (value == am.c[i]) {
                    return i
                }
            }
            // On a miss this returns the complement of the end of the run. For example, end 3
            // gives -4.
            return end.inv()
        }

        @JvmStatic
        fun toIdentityString(o: Any): String {
            val name =
                if (o.javaClass.isAnonymousClass) o.javaClass.name else o.javaClass.simpleName
            // The identity hash is zero-padded to at least 7 hex digits. For example, 0x1a2b gives
            // "0001a2b".
            val a = String.format("%07x", System.identityHashCode(o))
            return "$name@$a"
        }
    }

    override fun apply(p0: Any?): Any? = (p0 as q8_2).d()
}

package app.account

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.z_2
import w.b_2

// Delivers only values set after an observer registered, each at most once per observer
class PendingLiveData<T> : z_2<T>() {

    /**
     * Wrappers are kept here so removal by the original observer can find them.
     */
    private val observers = b_2<PendingObserver<in T>>(0)

    override fun e(owner: LifecycleOwner, observer: Observer<in T>) {
        val wrapper = PendingObserver(observer)
        observers.add(wrapper)
        super.e(owner, wrapper)
    }

    /**
     * Accepts either a wrapper or the original observer; the original is matched through its
     * wrapper.
     */
    override fun i(observer: Observer<in T>) {
        if (!observers.remove(observer)) {
            val iterator = observers.iterator()
            while (iterator.hasNext()) {
                val wrapper = iterator.next()
                if (wrapper.observer == observer) {
                    iterator.remove()
                    super.i(wrapper)
                    break
                }
            }
        } else {
            super.i(observer)
        }
    }

    /**
     * Flags every wrapper before super.k, so each forwards this value once.
     */
    override fun k(value: T) {
        for (wrapper in observers) {
            wrapper.pending = true
        }
        super.k(value)
    }

    private class PendingObserver<T>(
        val observer: Observer<T>
    ) : Observer<T> {
        var pending = false

        override fun onChanged(t: T) {
            // Calls without a preceding k are dropped; clearing first ignores repeats of the same
            // value.
            if (!pending) return
            pending = false
            observer.onChanged(t)
        }
    }
}

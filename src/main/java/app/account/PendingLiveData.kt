package app.account

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.MediatorLiveData
import androidx.collection.ArraySet

// Delivers only values set after an observer registered, each at most once per observer
class PendingLiveData<T> : MediatorLiveData<T>() {

    /**
     * Wrappers are kept here so removal by the original observer can find them.
     */
    private val observers = ArraySet<PendingObserver<in T>>(0)

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        val wrapper: PendingObserver<in T> =
            observers.firstOrNull { it.observer == observer } ?: PendingObserver(observer)
        observers.add(wrapper)
        super.observe(owner, wrapper)
    }

    /**
     * Accepts either a wrapper or the original observer; the original is matched through its
     * wrapper.
     */
    override fun removeObserver(observer: Observer<in T>) {
        if (!observers.remove(observer)) {
            val iterator = observers.iterator()
            while (iterator.hasNext()) {
                val wrapper = iterator.next()
                if (wrapper.observer == observer) {
                    iterator.remove()
                    super.removeObserver(wrapper)
                    break
                }
            }
        } else {
            super.removeObserver(observer)
        }
    }

    /**
     * Flags every wrapper before super.setValue, so each forwards this value once.
     */
    override fun setValue(value: T) {
        for (wrapper in observers) {
            wrapper.pending = true
        }
        super.setValue(value)
    }

    private class PendingObserver<T>(
        val observer: Observer<T>
    ) : Observer<T> {
        var pending = false

        override fun onChanged(t: T) {
            // Calls without a preceding setValue are dropped; clearing first ignores repeats of the same
            // value.
            if (!pending) return
            pending = false
            observer.onChanged(t)
        }
    }
}

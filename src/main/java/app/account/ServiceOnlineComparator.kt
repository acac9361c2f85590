package app.account

import com.evsanor.pressreader.android.core.Service
import java.util.Comparator

// Services contained in the online list sort after the others.
class ServiceOnlineComparator(
        private val onlineServices: ArrayList<Service>
) : Comparator<Service> {
    /**
     * Online status is found by list search; ties keep their order under a stable sort.
     */
    override fun compare(lhs: Service, rhs: Service) : Int {
        val lhsOnline = onlineServices.contains(lhs)
        val rhsOnline = onlineServices.contains(rhs)
        return if (lhsOnline == rhsOnline) 0 else if (lhsOnline) 1 else -1
    }
}

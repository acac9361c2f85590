package app.bundles

import app.account.Resource
import app.catalog3.BundlesLoader
import com.evsanor.pressreader.android.core.Service

internal class ServiceLoadAction(private val owner: BundleCatalog, private val service: Service) :
    (Resource<*>) -> tu.r_2<*> {
    /**
     * A success reuses its data; anything else loads the bundles for this service again.
     */
    override fun invoke(value: Resource<*>): tu.r_2<*> =
        if (value is Resource.SuccessResource) tu.r_2.k(value.data)
        else hv.p_2(BundlesLoader(service))
            .r(qv.a_2.c)
}

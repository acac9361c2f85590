package util

import bx.g_2
import com.android.billingclient.api.BillingClient
import jy.i_2
import jy.j_2
import ox.n_2
import ox.s_2
import ox.t_2
import vx.b_2

class DescriptorClassFinder : j_2 {
    constructor(
        kotlinClassFinder: g_2,
        deserializedDescriptorResolver: n_2
    ) {
        this.kotlinClassFinder = kotlinClassFinder
        this.deserializedDescriptorResolver = deserializedDescriptorResolver
    }

    private val kotlinClassFinder: Any
    private val deserializedDescriptorResolver: Any

    /**
     * a() casts these fields to s_2 and n_2, so it needs an object built by the first constructor.
     */
    constructor(billingClient: BillingClient, items: ArrayList<*>) {
        kotlinClassFinder = items
        deserializedDescriptorResolver = billingClient
    }

    override fun a(classId: b_2): i_2? {
        val resolver = deserializedDescriptorResolver as n_2
        val metadataVersion = ha.z_2.e(resolver.c().c)
        val foundClass = t_2.a(kotlinClassFinder as s_2, classId, metadataVersion)
        // If no class is found for the id, this returns null.
        return if (foundClass == null) {
            null
        } else {
            foundClass.b() == classId
            resolver.f(foundClass)
        }
    }
}

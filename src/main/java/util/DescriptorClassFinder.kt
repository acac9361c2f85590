/*
 * Supplies class data to Kotlin reflection's deserializer. Given a ClassId, it asks the class
 * finder for the matching Kotlin class, using the metadata version from the resolver's
 * configuration, then lets the resolver read that class's data. Both collaborators are stored as
 * Any and cast on each lookup.
 */
package util

import kotlin.reflect.jvm.internal.impl.descriptors.runtime.components.ReflectKotlinClassFinder
import com.android.billingclient.api.BillingClient
import kotlin.reflect.jvm.internal.impl.load.kotlin.DeserializedDescriptorResolver
import kotlin.reflect.jvm.internal.impl.load.kotlin.KotlinClassFinder
import kotlin.reflect.jvm.internal.impl.load.kotlin.findKotlinClass
import kotlin.reflect.jvm.internal.impl.name.ClassId
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.ClassData
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.ClassDataFinder

class DescriptorClassFinder : ClassDataFinder {
    constructor(
        kotlinClassFinder: ReflectKotlinClassFinder,
        deserializedDescriptorResolver: DeserializedDescriptorResolver
    ) {
        this.kotlinClassFinder = kotlinClassFinder
        this.deserializedDescriptorResolver = deserializedDescriptorResolver
    }

    /**
     * Held as Any so the second constructor can store a list and a BillingClient in the same
     * slots.
     */
    private val kotlinClassFinder: Any
    private val deserializedDescriptorResolver: Any

    /**
     * findClassData() casts these fields to KotlinClassFinder and DeserializedDescriptorResolver, so it needs an object built by the first constructor.
     */
    constructor(billingClient: BillingClient, items: ArrayList<*>) {
        kotlinClassFinder = items
        deserializedDescriptorResolver = billingClient
    }

    override fun findClassData(classId: ClassId): ClassData? {
        val resolver = deserializedDescriptorResolver as DeserializedDescriptorResolver
        val metadataVersion = resolver.components.configuration.metadataVersion
        val foundClass = (kotlinClassFinder as KotlinClassFinder).findKotlinClass(classId, metadataVersion)
        // When no class is found for the ClassId, the method yields null and the resolver is not
        // asked to read anything.
        return if (foundClass == null) {
            null
        } else {
            foundClass.classId == classId
            resolver.readClassData(foundClass)
        }
    }
}

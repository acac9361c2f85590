/*
 * Orders items ascending by their priority in the registry; an item whose priority is null sorts
 * before any item with a number.
 */
package io.jalbetix.androidsdk.navigator

import events.SubscriptionRegistry

internal class ExternalLinkClickComparator<T>(

private val registry: SubscriptionRegistry,
   private val priority: Int?,
   private val sub: Function1<T, Unit>,
   private val ls: List<T>,
) : Comparator<T> {
   override fun compare(o1: T, o2: T): Int {
       // getOrPut stores the constructor priority for an item not yet in the map, so comparing
       // also registers that item.
       val ap = registry.priorities.getOrPut(o1 as Function1<Any?, Any?>) { priority }
       val bp = registry.priorities.getOrPut(o2 as Function1<Any?, Any?>) { priority }
       return compareValues(ap, bp)
   }
}

/*
 * Success handler for dispatched actions; the Unit result carries nothing, so it is discarded.
 */
package analytics2

object UnitResultHandler : (Unit) -> Unit {
    override fun invoke(unit: Unit) = Unit
}

/*
 * Holds a position in an expandable list (group, child, flat index and type) with value equality,
 * plus a shared pool that hands out reused instances.
 */
package app.list

class ExpandableListPosition {
    var groupPos: Int = 0
    var childPos: Int = 0
    var flatListPos: Int = 0
    var type: Int = 0

    /**
     * Two positions are equal only when all four fields match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || other !is ExpandableListPosition) return false
        val that = other
        return this.groupPos == that.groupPos && this.childPos == that.childPos &&
                this.flatListPos == that.flatListPos && this.type == that.type
    }

    /**
     * Uses the same four fields as equals with a multiplier of 31, so equal positions always hash
     * alike.
     */
    override fun hashCode(): Int {
        var result: Int = groupPos.hashCode()
        result = 31 * result + childPos.hashCode()
        result = 31 * result + flatListPos.hashCode()
        result = 31 * result + type.hashCode()
        return result
    }

    override fun toString(): String {
        return "ExpandableListPosition(groupPos=$groupPos, childPos=$childPos, flatListPos=$flatListPos, type=$type)"
    }


    // Pool of reusable positions
    object ExpandableListPositionPool {
        /**
         * Shared by all callers; obtain guards it by locking on the list itself, and 5 is only the
         * starting capacity.
         */
        val pool = ArrayList<ExpandableListPosition>(5)

        fun obtain(type: Int, groupPos: Int, childPos: Int, flatListPos: Int): ExpandableListPosition {
            // Check if we have an object in the pool
            val obj = synchronized(pool) {
                if (pool.size > 0) pool.removeAt(0) else ExpandableListPosition()
            }

            // Clear previous state
            obj.groupPos = 0
            obj.childPos = 0
            obj.flatListPos = 0
            obj.type = 0

            // Assign the new values
            obj.type = type
            obj.groupPos = groupPos
            obj.childPos = childPos
            obj.flatListPos = flatListPos

            return obj
        }

    }
}

/*
 * Models a catalog issue as a value whose equality covers id, cid and date together.
 */
package catalog

import java.util.Date

class Issue(
    val id: Int,
    val cid: String,
    val date: Date
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Issue) return false

        if (id != other.id) return false
        if (cid != other.cid) return false
        if (date != other.date) return false

        return true
    }

    override fun hashCode(): Int {
        // Folds the three fields with multiplier 31, matching equals so equal issues share a hash.
        var result = id.hashCode()
        result = 31 * result + cid.hashCode()
        result = 31 * result + date.hashCode()
        return result
    }

    override fun toString(): String {
        return "Issue(id=$id, cid=$cid, date=$date)"
    }

}

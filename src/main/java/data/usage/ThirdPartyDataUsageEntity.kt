/*
 * Holds one row of usage data, identified by id, time, user and a map of segments, with
 * value-based equality over all four fields.
 */
package data.usage

import java.util.Date

class ThirdPartyDataUsageEntity(
    val id: Long,
    val time: Date,
    val userId: String,
    val tpdSegments: Map<String, Any>
) {
    /**
     * Two entities are equal only when every field matches: Date compares by its millisecond value
     * and the map by its entries.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is ThirdPartyDataUsageEntity) return false

        if (id != other.id) return false
        if (time != other.time) return false
        if (userId != other.userId) return false
        if (tpdSegments != other.tpdSegments) return false

        return true
    }

    /**
     * Combines the same four fields in the same order as equals, multiplying by 31 each step, so
     * equal entities always share a hash.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + time.hashCode()
        result = 31 * result + userId.hashCode()
        result = 31 * result + tpdSegments.hashCode()
        return result
    }

    override fun toString(): String {
        return "ThirdPartyDataUsageEntity(id=$id, time=$time, userId=$userId, tpdSegments=$tpdSegments)"
    }
}

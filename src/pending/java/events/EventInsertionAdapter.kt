package events

import data.serialization.DateUtils
import data.serialization.MapJsonUtils

import entity.EventEntity

class EventInsertionAdapter(database: j6.h) : j6.c_2<EventEntity>(database) {
    /**
     * nullif turns an id of 0 into NULL. OR ABORT makes a constraint violation abort this
     * statement.
     */
    override fun b() =
        "INSERT OR ABORT INTO `events` (`id`,`userId`,`name`,`time`,`sessionId`,`visitId`,`segments`,`properties`,`permutiveId`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)"

    override fun d(
        statement: q6.f_2,
        value: EventEntity
    ) {
        statement.b(1, value.id)
        if (value.userId == null) statement.c(2) else statement.q(2, value.userId)
        if (value.name == null) statement.c(3) else statement.q(3, value.name)
        statement.b(4, DateUtils.toEpochMillis(value.time))
        if (value.sessionId == null) statement.c(5) else statement.q(5,  value.sessionId)
        if (value.visitId == null) statement.c(6) else statement.q(6,  value.visitId)
        // Segments are stored comma-joined, e.g. 12 and 7 become "12,7". An empty list gives an
        // empty string.
        val _tmp =  value.segments.joinToString(",")
        if (_tmp == null) statement.c(7) else statement.q(7, _tmp)
        statement.q(8,  MapJsonUtils.toJson(value.properties))
        if (value.permutiveId == null) statement.c(9) else statement.q(9,  value.permutiveId)
    }
}

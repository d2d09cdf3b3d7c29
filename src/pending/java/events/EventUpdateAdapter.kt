package events

import data.serialization.DateUtils
import data.serialization.MapJsonUtils

import entity.EventEntity

class EventUpdateAdapter(database: j6.h) : j6.c_2<EventEntity>(database) {
    /**
     * Every column, id included, is rewritten on the row matched by the id bound tenth.
     */
    override fun b() =
        "UPDATE OR ABORT `events` SET `id` = ?,`userId` = ?,`name` = ?,`time` = ?,`sessionId` = ?,`visitId` = ?,`segments` = ?,`properties` = ?,`permutiveId` = ? WHERE `id` = ?"

    override fun d(
        statement: q6.f_2,
        value: EventEntity
    ) {
        statement.b(1, value.id)
        if (value.userId == null) statement.c(2) else statement.q(2,  value.userId)
        if (value.name == null) statement.c(3) else statement.q(3,  value.name)
        statement.b(4, DateUtils.toEpochMillis(value.time))
        if (value.sessionId == null) statement.c(5) else statement.q(5,  value.sessionId)
        if (value.visitId == null) statement.c(6) else statement.q(6,  value.visitId)
        // This is the same encoding as EventInsertionAdapter: comma-joined segments, JSON
        // properties and epoch-millis time.
        val _tmp =  value.segments.joinToString(",")
        if (_tmp == null) statement.c(7) else statement.q(7, _tmp)
        statement.q(8,  MapJsonUtils.toJson(value.properties))
        if (value.permutiveId == null) statement.c(9) else statement.q(9,  value.permutiveId)
        // This is bound to the same id as column 1, so the row keeps its id.
        statement.b(10, value.id)
    }
}

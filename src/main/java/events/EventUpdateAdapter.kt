/*
 * Rewrites an existing events row from an EventEntity. It binds the same nine columns as the
 * insert adapter, followed by the id again for the WHERE clause.
 */
package events

import data.serialization.DateUtils
import data.serialization.MapJsonUtils

import entity.EventEntity

class EventUpdateAdapter(database: androidx.room.RoomDatabase) : androidx.room.EntityDeletionOrUpdateAdapter<EventEntity>(database) {
    /**
     * OR ABORT makes a constraint conflict abort this statement instead of replacing rows.
     */
    override fun createQuery() =
        "UPDATE OR ABORT `events` SET `id` = ?,`userId` = ?,`name` = ?,`time` = ?,`sessionId` = ?,`visitId` = ?,`segments` = ?,`properties` = ?,`permutiveId` = ? WHERE `id` = ?"

    override fun bind(
        statement: androidx.sqlite.db.SupportSQLiteStatement,
        value: EventEntity
    ) {
        statement.bindLong(1, value.id)
        if (value.userId == null) statement.bindNull(2) else statement.bindString(2,  value.userId)
        if (value.name == null) statement.bindNull(3) else statement.bindString(3,  value.name)
        statement.bindLong(4, DateUtils.epochMillis(value.time))
        if (value.sessionId == null) statement.bindNull(5) else statement.bindString(5,  value.sessionId)
        if (value.visitId == null) statement.bindNull(6) else statement.bindString(6,  value.visitId)
        // Segments are joined with commas exactly as on insert, so values keep the same form after
        // an update.
        val _tmp =  value.segments.joinToString(",")
        if (_tmp == null) statement.bindNull(7) else statement.bindString(7, _tmp)
        statement.bindString(8,  MapJsonUtils.toJson(value.properties))
        if (value.permutiveId == null) statement.bindNull(9) else statement.bindString(9,  value.permutiveId)
        // The entity's own id selects the row, so the id column is set to the value it already
        // holds.
        statement.bindLong(10, value.id)
    }
}

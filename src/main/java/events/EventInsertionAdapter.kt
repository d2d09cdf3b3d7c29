/*
 * Writes one EventEntity as a new events row by binding its nine fields to the insert statement in
 * column order. time becomes epoch milliseconds, segments become a comma-joined string, and
 * properties become JSON.
 */
package events

import data.serialization.DateUtils
import data.serialization.MapJsonUtils

import entity.EventEntity

class EventInsertionAdapter(database: androidx.room.RoomDatabase) : androidx.room.EntityInsertionAdapter<EventEntity>(database) {
    /**
     * nullif turns an id of 0 into NULL, so an entity whose id is 0 is stored without an explicit
     * id.
     */
    override fun createQuery() =
        "INSERT OR ABORT INTO `events` (`id`,`userId`,`name`,`time`,`sessionId`,`visitId`,`segments`,`properties`,`permutiveId`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)"

    override fun bind(
        statement: androidx.sqlite.db.SupportSQLiteStatement,
        value: EventEntity
    ) {
        statement.bindLong(1, value.id)
        if (value.userId == null) statement.bindNull(2) else statement.bindString(2, value.userId)
        if (value.name == null) statement.bindNull(3) else statement.bindString(3, value.name)
        statement.bindLong(4, DateUtils.epochMillis(value.time))
        if (value.sessionId == null) statement.bindNull(5) else statement.bindString(5,  value.sessionId)
        if (value.visitId == null) statement.bindNull(6) else statement.bindString(6,  value.visitId)
        // Segments ["a","b"] are stored as "a,b", and an empty list is stored as an empty string.
        val _tmp =  value.segments.joinToString(",")
        if (_tmp == null) statement.bindNull(7) else statement.bindString(7, _tmp)
        // properties is always bound as a string produced by MapJsonUtils.toJson.
        statement.bindString(8,  MapJsonUtils.toJson(value.properties))
        if (value.permutiveId == null) statement.bindNull(9) else statement.bindString(9,  value.permutiveId)
    }
}

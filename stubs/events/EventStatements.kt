// Stand-ins for the Room statements of the audience-segmentation SDK's event DAO (internals of
// the vendor SDK in no file), as Room generates them for EventDaoImpl.
package events

import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement
import androidx.room.RoomSQLiteQuery
import androidx.sqlite.db.SupportSQLiteStatement
import data.serialization.IntListUtils
import data.serialization.MapJsonUtils
import entity.EventEntity
import java.util.Date
import java.util.concurrent.Callable

class EventDeleteAdapter(database: RoomDatabase) : EntityDeletionOrUpdateAdapter<EventEntity>(database) {
    override fun createQuery() = "DELETE FROM `events` WHERE `id` = ?"
    override fun bind(statement: SupportSQLiteStatement, entity: EventEntity) = statement.bindLong(1, entity.id)
}

/** Sets an event's server id and time. */
class ChapterProgressFunction(database: RoomDatabase) : SharedSQLiteStatement(database) {
    override fun createQuery() = "UPDATE events SET permutiveId = ?, time = ? WHERE id = ?"
}

/** Deletes the given number of oldest events. */
class ProcessStepFunction(database: RoomDatabase) : SharedSQLiteStatement(database) {
    override fun createQuery() = "DELETE FROM events WHERE id IN (SELECT id FROM events ORDER BY time ASC LIMIT ?)"
}

/** Reads the rows of an events query. */
class EventListCallable(private val dao: EventDaoImpl, private val query: RoomSQLiteQuery) : Callable<List<EventEntity>> {
    override fun call(): List<EventEntity> {
        val cursor = dao.database.query(query)
        try {
            val rows = ArrayList<EventEntity>()
            while (cursor.moveToNext()) {
                fun text(column: String) = cursor.getColumnIndexOrThrow(column).let { if (cursor.isNull(it)) null else cursor.getString(it) }
                rows += EventEntity(
                    cursor.getLong(cursor.getColumnIndexOrThrow("id")), text("userId"), text("name"),
                    Date(cursor.getLong(cursor.getColumnIndexOrThrow("time"))), text("sessionId"), text("visitId"),
                    IntListUtils.parseIntList(text("segments") ?: ""), MapJsonUtils.fromJson(text("properties") ?: "{}"),
                    text("permutiveId")
                )
            }
            return rows
        } finally {
            cursor.close()
        }
    }

    protected fun finalize() = query.release()
}

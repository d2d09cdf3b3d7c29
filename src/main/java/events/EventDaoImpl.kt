/*
 * Implements the events DAO on a Room database with its own SQL for counting rows, deleting by id,
 * trimming, capped insertion, reading per user and updating. Each write compiles or acquires a
 * statement, binds its parameters by 1-based index, and runs it between beginTransaction and
 * endTransaction. setTransactionSuccessful is called only after the statement returns, so an
 * exception rolls the work back. The capped insert counts rows, calls deleteOldestEvents with any
 * overflow and then inserts through insertionAdapter, all inside the transaction opened by insert.
 * Statements taken from updateStatement and deleteStatement are released in finally blocks so they
 * can be reused.
 */
package events

import com.permutive.android.common.room.PermutiveDb_Impl

import data.serialization.DateUtils

import entity.EventEntity

import java.util.Date

class EventDaoImpl(val database: PermutiveDb_Impl) : EventDao() {
    val insertionAdapter = EventInsertionAdapter(database)

    val updateAdapter = EventUpdateAdapter(database)

    val deleteAdapter = EventDeleteAdapter(database)

    val updateStatement = ChapterProgressFunction(database)

    val deleteStatement = ProcessStepFunction(database)

    companion object {
        @JvmStatic
        fun deleteByIds(
            dao: EventDaoImpl,
            ids: List<Long>
        ): Int {
            val database = dao.database
            var _total = 0
            // Ids are deleted in chunks of at most 500, and the counts of affected rows are added
            // up; 1200 ids run as chunks of 500, 500 and 200. An empty list runs no query and
            // returns 0.
            for (_progress in ids.chunked(500)) {
                database.assertNotSuspendingTransaction()
                val _stringBuilder = java.lang.StringBuilder()
                _stringBuilder.append("\n")
                _stringBuilder.append("        DELETE FROM events")
                _stringBuilder.append("\n")
                _stringBuilder.append("        WHERE id IN (")
                val _inputSize = _progress.size
                // One placeholder per id, separated by commas
                for (_index in 0 until _inputSize) {
                    _stringBuilder.append("?")
                    if (_index < _inputSize - 1) {
                        _stringBuilder.append(",")
                    }
                }
                _stringBuilder.append(")")
                _stringBuilder.append("\n")
                _stringBuilder.append("        ")
                val _sql = _stringBuilder.toString()
                database.assertNotMainThread()
                database.assertNotSuspendingTransaction()
                val _stmt = database.compileStatement(_sql)
                var _argIndex = 1
                for (_item in _progress) {
                    if (_item == null) {
                        _stmt.bindNull(_argIndex)
                    } else {
                        _stmt.bindLong(_argIndex, _item)
                    }
                    _argIndex++
                }

                // Each chunk commits on its own, so unless the caller holds an outer transaction,
                // a failure in a later chunk leaves the earlier chunks deleted.
                database.beginTransaction()
                try {
                    val _result = _stmt.executeUpdateDelete()
                    database.setTransactionSuccessful()
                    _total += _result
                } finally {
                    database.endTransaction()
                }
            }
            return _total
        }

        @JvmStatic
        fun insertWithLimit(
            dao: EventDaoImpl,
            limit: Int,
            event: Array<out EventEntity>
        ): ArrayList<Long> {
            // Make room for the new events when the limit would be exceeded
            val _overflow = dao.countEvents() + event.size - limit
            // For example, 95 stored rows, 10 new events and a limit of 100 give 5, so
            // deleteOldestEvents(5) runs; an overflow of zero or less deletes nothing.
            if (_overflow > 0) {
                dao.deleteOldestEvents(_overflow)
            }
            val _events = event.copyOf()
            val database = dao.database
            database.assertNotSuspendingTransaction()
            database.beginTransaction()
            try {
                // The row ids come back in the same order as the events.
                val _result = ArrayList(dao.insertionAdapter.insertAndReturnIdsList(_events))
                database.setTransactionSuccessful()
                return _result
            } finally {
                database.endTransaction()
            }
        }
    }

    fun countEvents(): Int {
        val _sql = "\n        SELECT count(*) from events\n        "
        val _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 0)
        database.assertNotSuspendingTransaction()
        val _cursor = database.query(_statement)
        try {
            // count(*) yields one row, so the 0 branch only covers an empty cursor.
            if (_cursor.moveToFirst()) {
                val _result = _cursor.getInt(0)
                return _result
            } else {
                return 0
            }
        } finally {
            // The cursor is closed and the query object released even when reading throws.
            _cursor.close()
            _statement.release()
        }
    }

    fun deleteOldestEvents(
        count: Int
    ): Int {
        database.assertNotSuspendingTransaction()
        val _stmt = deleteStatement.acquire()
        var _argIndex = 1
        // count is bound as parameter 1, the only parameter this method binds.
        _stmt.bindLong(_argIndex, count.toLong())
        database.beginTransaction()
        try {
            val _result = _stmt.executeUpdateDelete()
            database.setTransactionSuccessful()
            return _result
        } finally {
            database.endTransaction()
            // Releasing after endTransaction returns the statement to deleteStatement so it can be
            // reused.
            deleteStatement.release(_stmt)
        }
    }

    override fun insert(
        limit: Int,
        vararg events: EventEntity
    ): ArrayList<Long> {
        // This outer transaction makes the trim and the insert in insertWithLimit commit or roll
        // back together.
        database.beginTransaction()
        try {
            val _result = insertWithLimit(this, limit, events)
            database.setTransactionSuccessful()
            return _result
        } finally {
            database.endTransaction()
        }
    }

    override fun eventsForUser(
        userId: String?
    ): io.reactivex.Single<List<EventEntity>> {
        // Rows whose permutiveId is 'INVALID' are skipped, and results are sorted with the
        // earliest time first.
        val _sql = "\n        SELECT * from events\n        WHERE userId = ?\n        AND permutiveId != 'INVALID'\n        ORDER BY time ASC\n        "
        val _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 1)
        if (userId == null) {
            _statement.bindNull(1)
        } else {
            _statement.bindString(1, userId)
        }
        val _callable = EventListCallable(this, _statement)
        // The query runs through EventListCallable when the Single is subscribed, not when this
        // method is called.
        return androidx.room.RxRoom.createSingle(_callable)
    }

    override fun updateEvents(
        number: Long,
        date: Date,
        text: String?
    ) {
        database.assertNotSuspendingTransaction()
        val _stmt = updateStatement.acquire()
        if (text == null) {
            _stmt.bindNull(1)
        } else {
            _stmt.bindString(1, text)
        }
        // The date is bound as epoch milliseconds, the same conversion the adapters use for time.
        _stmt.bindLong(2, DateUtils.epochMillis(date))
        _stmt.bindLong(3, number)
        database.beginTransaction()
        try {
            _stmt.executeUpdateDelete()
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
            updateStatement.release(_stmt)
        }
    }
}

// Stand-in for the audience-segmentation SDK's alias DAO (an internal of the vendor SDK in no
// file): the aliases table of PermutiveDb, read as a stream that Room refreshes on every change.
package db

import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.RxRoom
import data.serialization.MapJsonUtils
import io.reactivex.Flowable
import java.util.concurrent.Callable
import model.AliasInfo

class AliasDao(val database: RoomDatabase) {

    fun aliases(): Flowable<List<AliasInfo>> =
        RxRoom.createFlowable(database, false, arrayOf("aliases"), AliasQueryCallable(this, RoomSQLiteQuery.acquire("SELECT * FROM aliases", 0)))

    fun insert(vararg aliases: AliasInfo) = database.runInTransaction {
        for (alias in aliases) {
            database.openHelper.writableDatabase.execSQL(
                "INSERT OR REPLACE INTO aliases (tag, identity, properties, permutiveId, staleProperties) VALUES (?, ?, ?, ?, ?)",
                arrayOf(alias.tag, alias.identity, MapJsonUtils.toJson(alias.properties), alias.permutiveId, if (alias.staleProperties) 1 else 0)
            )
        }
    }

    fun delete(tag: String) = database.runInTransaction {
        database.openHelper.writableDatabase.execSQL("DELETE FROM aliases WHERE tag = ?", arrayOf(tag))
    }
}

class AliasQueryCallable(private val dao: AliasDao, private val query: RoomSQLiteQuery) : Callable<List<AliasInfo>> {
    override fun call(): List<AliasInfo> = dao.database.query(query).use { cursor ->
        val rows = ArrayList<AliasInfo>()
        while (cursor.moveToNext()) {
            @Suppress("UNCHECKED_CAST")
            rows += AliasInfo(
                cursor.getString(cursor.getColumnIndexOrThrow("tag")),
                cursor.getString(cursor.getColumnIndexOrThrow("identity")),
                MapJsonUtils.fromJson(cursor.getString(cursor.getColumnIndexOrThrow("properties"))) as Map<String, String>,
                cursor.getString(cursor.getColumnIndexOrThrow("permutiveId")),
                cursor.getInt(cursor.getColumnIndexOrThrow("staleProperties")) != 0
            )
        }
        rows
    }
}

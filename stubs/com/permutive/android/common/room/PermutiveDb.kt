// Stand-in for the audience-segmentation SDK's Room database (vendor SDK, not served by a
// registry), with the implementation Room's compiler would generate for it: the events and
// aliases tables.
package com.permutive.android.common.room

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.room.RoomOpenHelper
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import events.EventDaoImpl

abstract class PermutiveDb : RoomDatabase() {
    abstract fun eventDao(): EventDaoImpl
}

class PermutiveDb_Impl : PermutiveDb() {
    private val events by lazy { EventDaoImpl(this) }

    override fun eventDao() = events

    override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
        val delegate = object : RoomOpenHelper.Delegate(1) {
            override fun createAllTables(db: SupportSQLiteDatabase) {
                db.execSQL("CREATE TABLE IF NOT EXISTS `events` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userId` TEXT, `name` TEXT, `time` INTEGER NOT NULL, `sessionId` TEXT, `visitId` TEXT, `segments` TEXT, `properties` TEXT NOT NULL, `permutiveId` TEXT)")
                db.execSQL("CREATE TABLE IF NOT EXISTS `aliases` (`tag` TEXT NOT NULL, `identity` TEXT NOT NULL, `properties` TEXT NOT NULL, `permutiveId` TEXT NOT NULL, `staleProperties` INTEGER NOT NULL, PRIMARY KEY(`tag`))")
            }
            override fun dropAllTables(db: SupportSQLiteDatabase) {
                db.execSQL("DROP TABLE IF EXISTS `events`")
                db.execSQL("DROP TABLE IF EXISTS `aliases`")
            }
            override fun onCreate(db: SupportSQLiteDatabase) {}
            override fun onOpen(db: SupportSQLiteDatabase) {
                mDatabase = db
                internalInitInvalidationTracker(db)
            }
            override fun onPreMigrate(db: SupportSQLiteDatabase) {}
            override fun onPostMigrate(db: SupportSQLiteDatabase) {}
            // Any opened schema passes here, whereas the helper Room generates reads each table's
            // stored columns and reports a mismatch against the expected ones.
            override fun onValidateSchema(db: SupportSQLiteDatabase) = RoomOpenHelper.ValidationResult(true, null)
        }
        val callback = RoomOpenHelper(config, delegate, "permutive-1", "permutive-1")
        return config.sqliteOpenHelperFactory.create(
            SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(callback).build()
        )
    }

    override fun createInvalidationTracker() = InvalidationTracker(this, HashMap(), HashMap(), "events", "aliases")

    /**
     * The deletes run outside a transaction and skip the main-thread check, WAL checkpoint and
     * vacuum that Room's generated clearAllTables performs.
     */
    override fun clearAllTables() {
        val db = openHelper.writableDatabase
        db.execSQL("DELETE FROM `events`")
        db.execSQL("DELETE FROM `aliases`")
    }
}

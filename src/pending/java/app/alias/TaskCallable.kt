/*
 * Callable that picks its work by kind and casts target and argument to match, so a mismatched
 * pair throws ClassCastException. Kind 0 runs the alias-by-tag statement of an AliasStorage's DAO
 * for a tag and returns Unit. Any other kind reads a Uri's whole resource into memory and returns
 * the Bitmap built from it.
 */
package app.alias

import android.graphics.Bitmap
import android.net.Uri
import java.io.IOException
import java.util.Arrays
import java.util.Collections
import java.util.concurrent.Callable

class TaskCallable(
    private val target: Any,
    private val argument: Comparable<*>,
    private val kind: Int
) : Callable<Any> {

    @Throws(IOException::class)
    override fun call(): Any = when (kind) {
        0 -> {
            // Runs the alias statement bound to the given tag inside a transaction
            val aliasStorage = target as AliasStorage
            val tag = argument as String
            val aliasDao = aliasStorage.doa
            val database = aliasDao.database
            database.assertNotSuspendingTransaction()
            val tagStatement = aliasDao.aliasByTagStatement
            // The pooled statement is released in the finally block, so it is returned even when
            // the update fails.
            val statement = tagStatement.acquire()
            if (tag == null) {
                statement.bindNull(1)
            } else {
                statement.bindString(1, tag)
            }
            database.beginTransaction()
            try {
                statement.executeUpdateDelete()
                // The update commits only when marked successful. If executeUpdateDelete throws,
                // endTransaction rolls it back.
                database.setTransactionSuccessful()
            } finally {
                database.endTransaction()
                tagStatement.release(statement)
            }
            Unit
        }
        else -> {
            // Reads the whole resource behind the uri and decodes it as a bitmap
            val bitmapLoader = target as x3.i
            val uri = argument as Uri
            val dataSource = bitmapLoader.b.createDataSource()
            val maxDimension = bitmapLoader.c
            val source: x3.m_2
            val bitmap: Bitmap
            try {
                val dataSpec = x3.l_2(uri, 1, null, Collections.emptyMap<String, String>(), 0L, -1L, null, 0)
                source = dataSource as x3.m_2
                source.open(dataSpec)
                // The buffer starts at 1024 bytes and doubles whenever it is full, before the next
                // read, so each read asks for at least one byte. Example: 2500 bytes read in full
                // chunks fill 1024, then 2048, then 452 of 4096, and then read returns -1.
                var buffer = ByteArray(1024)
                var bytesRead = 0
                var totalBytes = 0
                while (bytesRead != -1) {
                    if (totalBytes == buffer.size) {
                        buffer = Arrays.copyOf(buffer, buffer.size * 2)
                    }
                    bytesRead = source.read(buffer, totalBytes, buffer.size - totalBytes)
                    if (bytesRead != -1) {
                        totalBytes += bytesRead
                    }
                }
                // Trims the buffer to the bytes actually read, 2500 in the example above.
                val data = Arrays.copyOf(buffer, totalBytes)
                bitmap = x3.c_2.a(data, data.size, maxDimension)
            } catch (e: Throwable) {
                (dataSource as x3.m_2).close()
                throw e
            }
            source.close()
            bitmap
        }
    }
}

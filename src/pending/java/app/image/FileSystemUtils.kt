/*
 * createEmptyFile calls M(file, false) and closes the result only when u(file) is false.
 * deleteRecursively walks the entries from z, recursing where C(f).b holds and calling q on each
 * entry, but never calls q on file itself.
 */
package app.image

import y00.m_2
import y00.z_2
import java.io.FileNotFoundException
import java.io.IOException

object FileSystemUtils {

    @JvmStatic
    fun m_2.createEmptyFile(file: z_2) {
        if (!u(file)) {
            val sink = M(file, false)
            // Close quietly; only runtime exceptions are rethrown.
            try {
                sink.close()
            } catch (e: RuntimeException) {
                throw e
            } catch (e: Exception) {
            }
        }
    }

    @JvmStatic
    fun m_2.deleteRecursively(file: z_2) {
        var exception: IOException? = null

        for (f in try {
            z(file)
        } catch (e: FileNotFoundException) {
            return
        }) {
            try {
                if (C(f).b) {
                    deleteRecursively(f)
                }
                q(f)
            } catch (e: IOException) {
                // Keeps the first IOException and carries on, then throws it once every entry has
                // been tried.
                if (exception == null) {
                    exception = e
                }
            }
        }

        exception?.let { throw it }
    }
}

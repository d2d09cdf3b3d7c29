package com.veltavo.player.utils

import com.veltavo.player.utils.log.PLogger
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.nio.charset.Charset
import java.util.zip.GZIPInputStream

/**
 * Returns null if any argument is null. With no arguments it returns an empty list, not null.
 */
fun <T : Any> multiLet(vararg variables: T?): List<T>? =
    if (variables.any { it == null }) null else variables.filterNotNull()

/**
 * Checks for the two-byte gzip header. Arrays shorter than two bytes are never treated as gzip.
 */
fun ByteArray.isGzipCompressed(): Boolean {
    val gZipMagicLength = 2
    return size >= gZipMagicLength && get(0) == 31.toByte() && get(1) == 139.toByte()
}

/**
 * Decompresses a ByteArray that is assumed to be gzip-compressed.
 * Returns null if the data is not gzip-compressed or the decompression fails.
 *
 * @param charset The charset used for the string conversion (default is UTF-8).
 */
fun ByteArray.gzipDecompressOrNull(charset: Charset = Charsets.UTF_8): String? =
    if (isGzipCompressed()) {
        try {
            ByteArrayInputStream(this).use { byteInputStream ->
                GZIPInputStream(byteInputStream).use { gzipInputStream ->
                    val byteOutputStream = ByteArrayOutputStream()
                    // The whole decompressed output is held in memory before it is decoded to
                    // text.
                    gzipInputStream.copyTo(byteOutputStream)
                    byteOutputStream.toString(charset.name())
                }
            }
        } catch (exception: Exception) {
            // A corrupt stream or read error is logged and returned as null rather than thrown.
            PLogger.e("gzipDecompressOrNull", exception, "Failed to decompress.")
            null
        }
    } else {
        null
    }

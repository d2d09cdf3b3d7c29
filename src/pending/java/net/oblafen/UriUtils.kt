/*
 * Splits URI-like strings into scheme, authority and path with percent-decoding, and splits or
 * rejoins paths. parse first rewrites the platform separator to '/', then one scan records where
 * each part starts, and the parts are cut and decoded through one shared byte buffer.
 */
package net.oblafen

import serializer.EntrySerializerBase

/**
 * Empty segments are dropped, so "/a//b/" gives [a, b]; only '/' is treated as a delimiter here.
 */
fun splitPath(uri: ParsedUri): List<String> {
    val path = uri.path ?: return emptyList()

    val parts = mutableListOf<String>()

    var start = -1
    while (start < path.length) {
        val slash = path.indexOf('/', start + 1)
        val end = if (slash == -1) path.length else slash
        val part = path.substring(start + 1, end)
        if (part.isNotEmpty()) {
            parts.add(part)
        }
        start = end
    }

    return parts
}

/**
 * The !! is reached only when splitPath found a segment, so path is non-null there; a leading
 * separator is kept, doubled or trailing ones are not.
 */
fun joinPath(uri: ParsedUri): String? {
    val path = splitPath(uri)
    val separator = uri.separator

    return if (path.isEmpty()) {
        null
    } else if (uri.path!!.startsWith(separator)) {
        path.joinToString(prefix = separator, separator = separator)
    } else {
        path.joinToString(separator = separator)
    }
}

/**
 * A null name leaves the string "file:" and a null path.
 */
fun fromFile(s: String?) =
    EntrySerializerBase.separator.let { separator -> ParsedUri("file:${s ?: ""}", separator, "file", null, s) }

fun parse(input: String): ParsedUri {
    val separator = EntrySerializerBase.separator
    val replaced = if (separator != "/") input.replace(separator, "/") else input

    // Start indices point just past their delimiter; -1 means the part is absent.
    var isStart = true
    var fragmentStart = -1
    var pathStart = -1
    var queryStart = -1
    var authorityStart = -1
    var schemeEnd = -1

    var i = 0
    while (i < replaced.length) {
        when (replaced[i]) {
            '#' -> if (fragmentStart == -1) fragmentStart = i + 1
            '/' -> if (pathStart == -1 && queryStart == -1 && fragmentStart == -1) {
                // Without an authority the path starts at index 0, so "a/b?x" yields path "a/b".
                pathStart = if (authorityStart == -1) 0 else i
                isStart = false
            }
            ':' ->
                if (isStart && queryStart == -1 && fragmentStart == -1) {
                    if (i + 2 < input.length && input[i + 1] == '/' && input[i + 2] == '/') {
                        authorityStart = i + 3
                        isStart = false
                        schemeEnd = i
                        i += 2
                    } else if (replaced == input) {
                        // A colon without "//" starts the path right after it, which also sets
                        // authorityStart so scheme and authority are cut.
                        pathStart = i + 1
                        schemeEnd = i
                        i = pathStart
                        authorityStart = i
                    }
                }
            '?' -> if (queryStart == -1 && fragmentStart == -1) queryStart = i + 1
        }
        i++
    }

    // Each end is the next part's start minus its delimiter, capped at the string length.
    val queryEnd = minOf(if (fragmentStart == -1) Int.MAX_VALUE else fragmentStart - 1, replaced.length)
    val pathEnd = minOf(if (queryStart == -1) Int.MAX_VALUE else queryStart - 1, queryEnd)

    var scheme: String? = null
    var authority: String? = null
    if (authorityStart != -1) {
        scheme = replaced.substring(0, schemeEnd)
        authority = replaced.substring(authorityStart, minOf(if (pathStart != -1) pathStart else Int.MAX_VALUE, pathEnd))
    }
    var path: String? = null
    if (pathStart != -1) {
        path = replaced.substring(pathStart, pathEnd)
    }
    var query: String? = null
    if (queryStart != -1) {
        query = replaced.substring(queryStart, queryEnd)
    }
    var fragment: String? = null
    if (fragmentStart != -1) {
        fragment = replaced.substring(fragmentStart, replaced.length)
    }

    // One buffer serves all decodes because each begins writing at position zero.
    val buffer = ByteArray(
        maxOf(0, maxOf((scheme?.length ?: 0), (authority?.length ?: 0), (path?.length ?: 0), (query?.length ?: 0), (fragment?.length ?: 0)) - 2)
    )

    val decodedScheme = scheme?.decodePercent(buffer)
    val decodedAuthority = authority?.decodePercent(buffer)
    val decodedPath = path?.decodePercent(buffer)
    query?.decodePercent(buffer)
    fragment?.decodePercent(buffer)

    return ParsedUri(replaced, separator, decodedScheme, decodedAuthority, decodedPath)
}

/**
 * Decodes %XY escapes to bytes and reads the bytes as UTF-8, so "a%20b" becomes "a b".
 */
fun String.decodePercent(buffer: ByteArray): String {
    var i = 0
    var byteBufferPosition = 0
    val length = length
    // Escapes are looked for only where two characters can follow, so i + 3 never passes the end.
    val limit = maxOf(0, length - 2)
    while (i < limit) {
        if (this[i] == '%') {
            try {
                val decoded = substring(i + 1, i + 3).toInt(radix = 16).toByte()
                buffer[byteBufferPosition++] = decoded
                i += 3
            } catch (ignore: NumberFormatException) {
                // A '%' followed by non-hex characters is copied literally.
                buffer[byteBufferPosition++] = this[i++].code.toByte()
            }
        } else {
            buffer[byteBufferPosition++] = this[i++].code.toByte()
        }
    }

    // Equal counters mean no escape was decoded, so the original string is returned.
    if (i == byteBufferPosition) return this

    while (i < length) {
        buffer[byteBufferPosition++] = this[i++].code.toByte()
    }

    return buffer.decodeToString(0, byteBufferPosition)
}

/*
 * Guesses a MIME type from a file name or URL-like string, checking the mimeTypes table before
 * Android's MimeTypeMap.
 */
package app.image

import android.webkit.MimeTypeMap
import java.util.Locale

object MimeTypes {

    @JvmStatic
    fun guessMimeType(fileName: String): String? {
        if (fileName.isBlank()) {
            return null
        }

        val withoutFragment = fileName.substringBefore('#', fileName)
        val withoutQuery = withoutFragment.substringBefore('?', withoutFragment)
        val lastSegment = withoutQuery.substringAfterLast('/', withoutQuery)
        // "dir/Photo.JPG?x=1#top" yields "JPG", which is looked up as "jpg"; a name with no dot
        // yields "" and the method returns null.
        val extension = lastSegment.substringAfterLast('.', "")

        if (extension.isBlank()) {
            return null
        }

        val mime = extension.lowercase(Locale.ROOT)
        return mimeTypes[mime] ?: MimeTypeMap.getSingleton().getMimeTypeFromExtension(mime)
    }
}

/*
 * Builds a log message listing the names of the files in the local triggered asset directory.
 */
package sdk.app

import java.io.File
import kotlin.jvm.functions.Function0

internal class LocalTriggeredAssetFilesLog(private val files: Array<File>) : Function0<Any> {
    override fun invoke(): Any {
        // For example, a.png and b.zip give "a.png , b.zip"; an empty array leaves nothing after
        // the colon.
        return "Local triggered asset directory contains files: " +
            files.joinToString(" , ") { it.name }
    }
}

/*
 * Puts the creation of new UUID strings behind one method, so a lambda can supply them.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.utils

fun interface UuidProvider {
    fun newUuid(): String
}

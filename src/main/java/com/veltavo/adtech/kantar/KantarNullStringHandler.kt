/*
 * Declares member extensions that render nullable Ints and Strings as text.
 */
package com.veltavo.adtech.kantar

internal interface KantarNullStringHandler {
    fun Int?.toString(): String
    fun String?.toString(): String
}

/*
 * Declares an internal object that has no members or behaviour.
 */
package com.veltavo.player.extension

internal object Extension

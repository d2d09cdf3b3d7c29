/*
 * Declares an empty singleton with no members or behaviour.
 */
package com.veltavo.player.utils

public object ContextExt

/*
 * Declares an empty singleton object with no members or behavior.
 */
package com.veltavo.player.utils

object Extensions

/*
 * Declares an empty internal object named Extensions with no members.
 */
package com.veltavo.player.cast.utils

internal object Extensions

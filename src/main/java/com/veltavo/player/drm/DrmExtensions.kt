/*
 * Declares an empty internal object that has no members.
 */
package com.veltavo.player.drm

internal object DrmExtensions

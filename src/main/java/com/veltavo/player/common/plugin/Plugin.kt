/*
 * Identifies a plugin by its name and a version that may be null.
 */
package com.veltavo.player.common.plugin

interface Plugin {
    val name: String
    val version: String?
}

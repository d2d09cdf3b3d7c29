/*
 * Common properties shared by track models; only tag is nullable.
 */
package com.ralranex.player.bolt.pir.model.response

interface Track {
    val type: String
    val language: String
    val tag: String?
}

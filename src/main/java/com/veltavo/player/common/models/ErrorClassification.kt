/*
 * Holds one error classification as both an integer and a string value.
 */
package com.veltavo.player.common.models

data class ErrorClassification(val numeric: Int, val string: String)

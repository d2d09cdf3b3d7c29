package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated

import kotlinx.serialization.Serializable

/**
 * The various connection types.
 *
 * Values: WIFI, WIRED, CELLULAR, DISCONNECTED, UNSPECIFIED
 */
@Serializable
enum class ConnectionTypeV6(val value: String) {
  /**
   * Each value string equals its constant name, which kotlinx.serialization encodes by default.
   */
  WIFI("WIFI"),
  WIRED("WIRED"),
  CELLULAR("CELLULAR"),
  DISCONNECTED("DISCONNECTED"),
  UNSPECIFIED("UNSPECIFIED"),
}

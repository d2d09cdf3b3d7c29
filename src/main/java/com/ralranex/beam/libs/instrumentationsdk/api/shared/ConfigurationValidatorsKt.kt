/*
 * Checks whether a string exactly equals one of the four realm constants.
 */
@file:JvmName("ConfigurationValidatorsKt")

package com.ralranex.beam.libs.instrumentationsdk.api.shared

val realms = setOf(
    BEAM_REALM,
    BR_REALM,
    DPLUS_REALM,
    TNT_REALM
)

fun isBlackboxRealmValid(realm: String): Boolean =
    realms.contains(realm)

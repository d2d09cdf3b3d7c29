/*
 * Maps a client codename to one of four realm strings by exact, case-sensitive membership in fixed
 * codename sets, so "hbomax" gives "beam" while "HBOMAX" throws ClientCodenameNotRecognized. The
 * sets share no names, so the order of the branches does not change the result.
 */
@file:JvmName("ConfigurationMappersKt")

package com.ralranex.beam.libs.instrumentationsdk.api.shared

val dplusClientCodeNames = setOf("dplus")
val beamClientCodeNames = setOf("max", "hbomax", "beam")
val brClientCodeNames = setOf("phoenix", "br")
val tntClientCodeNames = setOf("tntsportsplus")

const val DPLUS_REALM = "dplus"
const val BEAM_REALM = "beam"
const val BR_REALM = "br"
const val TNT_REALM = "tntsportsplus"

fun mapClientCodenameToBlackboxRealm(clientCodename: String): String = when (clientCodename) {
    in beamClientCodeNames -> BEAM_REALM
    in brClientCodeNames -> BR_REALM
    in dplusClientCodeNames -> DPLUS_REALM
    in tntClientCodeNames -> TNT_REALM
    else -> throw InstrumentationExceptions.ClientCodenameNotRecognized(clientCodename)
}

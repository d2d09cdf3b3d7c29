/*
 * Collects the fixed strings and numbers for Nielsen DCR metadata: content type, player name,
 * default airdate and length, titles and programs for on-demand and start-over playback, and a
 * placeholder asset id.
 */
package com.veltavo.adtech.sdk.nielsen.dcr.domain

internal object NielsenConstants {

    const val DISCOVERY_ONLINE_ID = "discovery_online"
    //type
    const val NIELSEN_TYPE_CONTENT = "content"

    //playername
    const val NIELSEN_PLAYER_NAME_SE = "Sonic"

    //date times
    const val NIELSEN_DEFAULT_AIRDATE = "19700101 00:00:00"
    const val MILLISECONDS_PER_SECOND = 1000L
    const val NIELSEN_DEFAULT_LENGTH_HOURS = 24L
    /**
     * Digits, then uppercase, then lowercase, so a character's index is its base-62 digit value,
     * e.g. 'A' is 10.
     */
    const val BASE_62_CHARS = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz"

    //titles
    const val NIELSEN_TITLE_VOD = "on-demand content"
    const val NIELSEN_TITLE_STARTOVER = "live"

    // programs
    const val NIELSEN_PROGRAM_VOD = "vod"
    const val NIELSEN_PROGRAM_STARTOVER = "liveevent"

    //assetId
    const val NIELSEN_NO_FILMCODE_SE = "no filmcode"
}

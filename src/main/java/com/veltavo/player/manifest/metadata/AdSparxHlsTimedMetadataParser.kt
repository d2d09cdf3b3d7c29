package com.veltavo.player.manifest.metadata

import com.veltavo.player.utils.StringEncodingUtils

internal object AdSparxHlsTimedMetadataParser {

    /**
     * @param hlsTag String representing the HLS Tag
     *
     * Returns true if the tag is a #EXT-X-DATERANGE tag related to Adsparx
     * Otherwise, false
     */
    fun isAdSparxDateRangeTag(hlsTag: String) =
        hlsTag.startsWith(HLS_TAG_DATERANGE) && hlsTag.contains(HLS_ADSPARX_IDENTIFIER)


    /**
     * Parsing the adSparxTag and returning the x-com-sparx-info tag
     */
    fun parseAdSparxMessageData(dateRangeTag: String): String? {
        // find beginning of sparx info
        val adSparxIdentifierIdx = dateRangeTag.indexOf(HLS_ADSPARX_IDENTIFIER, 0)
        // 18 is the identifier's 16 characters plus two, so reading starts two characters past its
        // end. If the identifier is absent, indexOf gives -1 and the start becomes 17.
        val adSparxStartIdx = adSparxIdentifierIdx + HLS_ADSPARX_IDENTIFIER_INDEX_OFFSET
        // the next occurrence of a " after adSparxStartIdx should be the end of the x-com-sparx-info
        val adSparxEndIdx = dateRangeTag.indexOf("\"", adSparxStartIdx)
        // If no quote follows adSparxStartIdx, indexOf returns -1 and substring throws.
        val adSparxInfo = dateRangeTag.substring(adSparxStartIdx, adSparxEndIdx)
        return StringEncodingUtils.fromEncodedStringToBase64DecodedString(adSparxInfo)
    }
}

private const val HLS_TAG_DATERANGE = "#EXT-X-DATERANGE"
private const val HLS_ADSPARX_IDENTIFIER = "X-COM-SPARX-INFO"
private const val HLS_ADSPARX_IDENTIFIER_INDEX_OFFSET = 18

/*
 * Renders each telemetry attribute type as readable log text, choosing a short form for
 * Verbosity.Minimal and a fuller listing with one field per line for Verbosity.Verbose. Every
 * function fills a raw string template from its receiver's properties and then calls trimIndent,
 * which strips the shared leading indent and the blank first and last lines of the template. The
 * functions keep no state and do not call one another, so they can be used in any order.
 */
package com.veltavo.adtech.sdk.telemetry

fun PlaybackAttributes.toInfoString(verbosity: Verbosity): String =
        when (verbosity) {
            // Minimal keeps to a single line and separates the fields with a pipe.
            Verbosity.Minimal -> """
            Playback Attributes: Content ID: $contentId | Playback ID: $playbackId
        """.trimIndent()
            Verbosity.Verbose -> """
            Playback Attributes:
                Content ID: $contentId
                Playback ID: $playbackId
                Streaming Manifest Type: $streamingManifestType
        """.trimIndent()
        }

fun PlayheadAttributes.toInfoString(verbosity: Verbosity): String =
        when (verbosity) {
            Verbosity.Minimal -> """
            Playhead Attributes: Stream Position: $streamPosition
        """.trimIndent()
            Verbosity.Verbose -> """
            Playhead Attributes:
                Stream Position: $streamPosition
                Content Position: $contentPosition
        """.trimIndent()
        }

fun ErrorAttributes.toInfoString(verbosity: Verbosity): String =
    when (verbosity) {
        // Unlike the other Minimal forms, this one has no section header and shows only the impact
        // scope.
        Verbosity.Minimal ->
            """
                User Impact Scope: $userImpactScope
        """.trimIndent()

        // A null stack trace is printed as N/A rather than as the word null.
        Verbosity.Verbose ->
            """
            Error Attributes:
                User Impact Scope: $userImpactScope
                Stack Trace: ${stackTrace ?: "N/A"}
        """.trimIndent()
    }

fun AdAttributes.toInfoString(verbosity: Verbosity): String =
    when (verbosity) {
        // Minimal reports only how many impressions the ad carries, while Verbose prints the whole
        // impression collection through its string form.
        Verbosity.Minimal ->
            """
            Ad Attributes:  Ad Id: ${ad.id} |   AdImpression Count: ${ad.impression.size}
        """.trimIndent()

        Verbosity.Verbose ->
            """
            Ad Attributes:
                Ad Id: ${ad.id}
                Ad adobeExtension: ${ad.adobeExtension} 
                Ad impression: ${ad.impression} 
                Ad creative: ${ad.creative} 
                Ad creatives: ${ad.creatives} 
                Ad adSource: ${ad.adSource} 
                Ad fourAidExtension: ${ad.fourAidExtension} 
        """.trimIndent()
    }

fun AdBreakAttributes.toInfoString(verbosity: Verbosity): String =
        when (verbosity) {
            Verbosity.Minimal -> """
            Ad Break Attributes: AdBreak Type: ${adBreakType}  |   Type Index: $typeIndex
        """.trimIndent()
            // Verbose adds the position, duration, ad count and both identifiers that Minimal
            // leaves out.
            Verbosity.Verbose -> """
            Ad Break Attributes:
                AdBreak StartPosition: $adBreakStartPosition
                AdBreak Duration: $adBreakDuration
                AdBreak Type: $adBreakType
                Type Index: $typeIndex
                Ad Count: $adCount
                Break ID: $breakId
                ID: $id
        """.trimIndent()
        }

fun BeaconAttributes.toInfoString(verbosity: Verbosity): String =
        when (verbosity) {
            // After trimming, Minimal still spans two lines: the header, then type, index and URL
            // together on one indented line.
            Verbosity.Minimal -> """
            Beacon Attributes:
                Beacon Type: ${beaconType}    |   Beacon Index: $beaconIndex  |   URL: $url
        """.trimIndent()
            Verbosity.Verbose -> """
            Beacon Attributes:
                Beacon Type: $beaconType
                Beacon Index: $beaconIndex
                Type Count: $typeCount
                URL: $url
        """.trimIndent()
        }

fun HttpResultAttributes.toInfoString(verbosity: Verbosity): String {

    // Rebinding result to a local val lets each when branch smart-cast it to its HttpResult
    // subtype. A response code in 200..299 reads as Success, so 204 gives Success and 404 gives
    // HTTP Error. A NetworkError shows its throwable instead of a code.
    val resultString = when (val result = result) {
        is HttpResultAttributes.HttpResult.HttpResponse -> """
                Result: ${if (result.code in 200..299) "Success" else "HTTP Error"} |   Response Code: ${result.code}
        """
        is HttpResultAttributes.HttpResult.NetworkError -> """
                Result: Network Error   |   Throwable: ${result.throwable}
        """
    }

    // resultString is trimmed first, so its template's blank edge lines and indent collapse to one
    // line before it is placed inside the outer template.
    return when (verbosity) {
        Verbosity.Minimal -> """
            HTTP Result Attributes:
                ${resultString.trimIndent()}
        """.trimIndent()
        // Only Verbose adds the request URL.
        Verbosity.Verbose -> """
            HTTP Result Attributes:
                URL: $url
                ${resultString.trimIndent()}
        """.trimIndent()
    }
}

fun NonLinearAdAttributes.toInfoString(verbosity: Verbosity): String {
    // A null position or duration becomes an empty string, so its label is left out of the text.
    val adStartPositionString = adStartPosition?.let { "Ad Start Position: $it" }.orEmpty()
    val adDurationString = adDuration?.let { "Ad Duration: $it" }.orEmpty()

    return when (verbosity) {
        Verbosity.Minimal -> """
                Non-Linear Ad Type: $nonLinearAdType    |   $adStartPositionString|   $adDurationString
        """.trimIndent()
        Verbosity.Verbose -> """
                Non-Linear Ad Attributes:
                    Non-Linear Ad Type: $nonLinearAdType
                    $adStartPositionString
                    $adDurationString
            """.trimIndent()
    }
}

fun LinearAdAttributes.toInfoString(verbosity: Verbosity): String =
        when (verbosity) {
            Verbosity.Minimal -> """
            Linear Ad Attributes: Ad Start Position: $adStartPosition |   Ad Duration: $adDuration
        """.trimIndent()
            Verbosity.Verbose -> """
            Linear Ad Attributes:
                Ad Index in Break: $adIndexInBreak
                Ad Start Position: $adStartPosition
                Ad Duration: $adDuration
                Linear Ad Type: $linearAdType
        """.trimIndent()
        }

/**
 * This function takes no verbosity, so the output is the same in every case and shows the tracking
 * event's strVal.
 */
fun VastAdBeaconAttributes.toInfoString(): String = """
            VAST Ad Beacon Attributes:
                VAST Tracking Event: ${vastTrackingEvent.strVal}
        """.trimIndent()

/**
 * Both verbosity values share one branch, so the URL is always shown.
 */
fun HttpRequestAttributes.toInfoString(verbosity: Verbosity) = when (verbosity) {
    Verbosity.Minimal,
    Verbosity.Verbose,
    -> """
            HTTP Request Attributes:
                URL: $url
        """.trimIndent()
}

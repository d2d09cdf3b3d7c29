// Stand-in for the MediaMelon SmartStreaming SDK's content description (not served by any registry).
package com.mediamelon.core.qubit.ep

class ContentMetadata {
    var videoId: String? = null
    var assetId: String? = null
    var assetName: String? = null
    var contentType: String? = null
    var drmProtection: String? = null
    var episodeNumber: String? = null
    var season: String? = null
    var seriesTitle: String? = null
    var genre: String? = null
    var videoType: String? = null
}

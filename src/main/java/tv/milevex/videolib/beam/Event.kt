package tv.milevex.videolib.beam

/**
 * An event the app reports, such as an [ErrorEvent].
 */
interface Event

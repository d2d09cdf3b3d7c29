/*
 * Names the chapter, ad, content, stream, playback and seek events, pairing each constant with the
 * PascalCase string in value.
 */
package com.veltavo.adtech.permutive.models

/**
 * Permutive event.
 */
enum class PermutiveEvent(val value: String) {
    /**
     * Each value is its constant's name turned from upper snake case into PascalCase.
     */
    CHAPTER_START(value = "ChapterStart"),
    CHAPTER_END(value = "ChapterEnd"),
    CHAPTER_SKIP(value = "ChapterSkip"),
    AD_BREAK_START(value = "AdBreakStart"),
    AD_BREAK_END(value = "AdBreakEnd"),
    AD_START(value = "AdStart"),
    AD_END(value = "AdEnd"),
    AD_PAUSE(value = "AdPause"),
    AD_RESUME(value = "AdResume"),
    AD_PROGRESS(value = "AdProgress"),
    AD_CLICK(value = "AdClick"),
    /**
     * Only three quartile markers are defined; no constant marks the fourth quartile.
     */
    AD_FIRST_QUARTILE(value = "AdFirstQuartile"),
    AD_MIDPOINT(value = "AdMidpoint"),
    AD_THIRD_QUARTILE(value = "AdThirdQuartile"),
    CONTENT_START(value = "ContentStart"),
    CONTENT_END(value = "ContentEnd"),
    STREAM_START(value = "StreamStart"),
    STREAM_COMPLETE(value = "StreamComplete"),
    PAUSE(value = "Pause"),
    PLAYING(value = "Playing"),
    PROGRESS(value = "Progress"),
    STOP(value = "Stop"),
    SEEK_START(value = "SeekStart"),
    SEEK_STOP(value = "SeekStop")
}

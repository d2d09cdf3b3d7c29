/*
 * Enumerates content kinds, each paired with a lowercase snake_case string such as "follow_up" or
 * "live_channel".
 */
package com.veltavo.player.common.models

enum class ContentType(val value: String) {
    Episode("episode"),
    Standalone("standalone"),
    Clip("clip"),
    Trailer("trailer"),
    Live("live"),
    FollowUp("follow_up"),
    Listing("listing"),
    Movie("movie"),
    Podcast("podcast"),
    ShortPreview("short_preview"),
    Promo("promo"),
    Extra("extra"),
    StandaloneEvent("standalone_event"),
    LiveChannel("live_channel"),
}

/*
 * Wraps the supported manifest formats inside the device media capabilities.
 */
package com.veltavo.player.common.playbackinfo.capabilities

data class Manifests(val formats: ManifestsFormats)

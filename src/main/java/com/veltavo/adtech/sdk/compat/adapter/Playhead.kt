/*
 * Wraps one stream position passed to adapter mappings as the current playhead.
 */
package com.veltavo.adtech.sdk.compat.adapter

import com.veltavo.adtech.common.Playback

data class Playhead(val streamPosition: Playback.Position)

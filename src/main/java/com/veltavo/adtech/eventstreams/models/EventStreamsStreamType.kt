/*
 * Stream kinds reported in event stream output, mapped from core stream types.
 */
package com.veltavo.adtech.eventstreams.models

enum class EventStreamsStreamType {
    VOD,
    CHANNEL,
    LIVE
}

/*
 * Reports liveness by naming STARTOVER and SIMULCAST directly, matching their isLive flags.
 */
package com.veltavo.adtech.core.models

fun StreamType.isLiveStream(): Boolean =
    this == StreamType.STARTOVER || this == StreamType.SIMULCAST

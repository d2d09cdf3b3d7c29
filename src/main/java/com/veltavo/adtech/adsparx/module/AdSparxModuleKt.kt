/*
 * Shared AdSparx module constants, and the stream-type check that accepts only SIMULCAST and
 * STARTOVER streams.
 */
@file:JvmName("AdSparxModuleKt")

package com.veltavo.adtech.adsparx.module

import com.veltavo.adtech.core.models.StreamType

const val AD_SPARX_LOG_TAG = "AdSparxModule"
const val AD_SPARX_SUPPORTED_SCHEMA = "1.0.0"
val StreamType.supportsAdSparxSsai: Boolean
    get() = this == StreamType.SIMULCAST || this == StreamType.STARTOVER

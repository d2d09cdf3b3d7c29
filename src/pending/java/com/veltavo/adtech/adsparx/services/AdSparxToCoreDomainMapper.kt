package com.veltavo.adtech.adsparx.services

const val AD_SLOT_ID_SHOPPABLE_PAUSE_AD = "shoppable_overlay"
/**
 * Declared Long so it combines with other Long millisecond values without conversion.
 */
const val PREROLL_EPSILON_MS = 100L

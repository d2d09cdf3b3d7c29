/*
 * Sealed, so every SsaiBeacon subtype sits in this package and when-expressions over it can be
 * exhaustive.
 */
package com.veltavo.adtech.ssaibeaconing.domain

import com.veltavo.adtech.core.models.Beacon

sealed class SsaiBeacon : Beacon

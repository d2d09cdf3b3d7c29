/*
 * Gemius data hit with category "streamspot", carrying one ad material.
 */
package com.veltavo.adtech.gemius

internal data class StreamSpot(val ad: MaterialType.Ad) :
    GemiusHitCategory("streamspot", GemiusHitEventType.DATA)

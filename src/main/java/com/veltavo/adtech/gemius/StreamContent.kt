/*
 * Single hit category named "streamcontent" of DATA event type, holding no stream offset.
 */
package com.veltavo.adtech.gemius

internal data object StreamContent : GemiusHitCategory("streamcontent", GemiusHitEventType.DATA)

/*
 * Enumerates the three stream forms VOD, CATCHUP and LIVE as constants.
 */
package com.veltavo.adtech.gemius

enum class StreamForm {
    VOD,
    CATCHUP,
    LIVE
}

/*
 * Names two expiration reasons: entitlement and license.
 */
package com.veltavo.player.common.models

enum class ExpirationReason {
    ENTITLEMENT, LICENSE
}

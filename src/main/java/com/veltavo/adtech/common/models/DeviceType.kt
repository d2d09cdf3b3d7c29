/*
 * Models the supported device kinds as a closed, serializable hierarchy in which each variant
 * fixes a platform identifier and a form factor. The label defaults to the lowercased platform
 * identifier. The Android and AndroidAutomotive variants build their label from the form factor
 * instead. SetTopBox is the only variant whose identifier comes from outside, normally through its
 * normalizing factory.
 */
package com.veltavo.adtech.common.models

import kotlinx.serialization.Serializable

@Serializable
sealed class DeviceType {

    abstract val formFactor: DeviceFormFactor

    abstract val platformId: String

    /**
     * The default lowercases the identifier, so FireTv yields "firetv" and a SetTopBox built with
     * "ABC" yields "abc".
     */
    open val deviceLabel: String
        get() = platformId.lowercase()

    @Serializable
    data class Android(override val formFactor: DeviceFormFactor) : DeviceType() {
        override val platformId: String = "ANDROID"
        // The label comes from the form factor rather than from "android", so each Android form
        // factor gets its own label under one prefix.
        override val deviceLabel: String = "android/${formFactor.label}"
    }

    @Serializable
    data object FireTv : DeviceType() {
        override val platformId: String = "FIRETV"
        override val formFactor: DeviceFormFactor = DeviceFormFactor.CONNECTED_TV
    }

    @Serializable
    data object FireTablet : DeviceType() {
        override val platformId: String = "FIRETABLET"
        override val formFactor: DeviceFormFactor = DeviceFormFactor.TABLET
    }

    @Serializable
    data object AndroidTv : DeviceType() {
        override val platformId: String = "ANDROIDTV"
        override val formFactor: DeviceFormFactor = DeviceFormFactor.CONNECTED_TV
    }

    @Serializable
    data object AndroidAutomotive : DeviceType() {
        override val platformId: String = "ANDROIDAUTOMOTIVE"
        override val formFactor: DeviceFormFactor = DeviceFormFactor.AUTOMOTIVE
        /**
         * Like Android, the label uses the form factor instead of the default "androidautomotive".
         */
        override val deviceLabel: String = "android/${formFactor.label}"
    }

    @Serializable
    data class SetTopBox(override val platformId: String) : DeviceType() {
        override val formFactor: DeviceFormFactor = DeviceFormFactor.SET_TOP_BOX

        override fun toString() = "SetTopBox(platformId=$platformId)"

        companion object {
            /**
             * Input " abc " becomes the identifier "ABC", while calling the constructor directly
             * keeps the string exactly as given.
             */
            fun fromPlatformId(platformId: String): SetTopBox {
                // Blank or whitespace-only input throws IllegalArgumentException, so trimming can
                // never leave an empty identifier.
                require(platformId.isNotBlank())
                return SetTopBox(
                    platformId = platformId.trim().uppercase()
                )
            }
        }
    }
}

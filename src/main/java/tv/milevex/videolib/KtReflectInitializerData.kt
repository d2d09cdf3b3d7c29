/*
 * Holds one Int; initializeKotlin touches this class's reference on an IO coroutine.
 */
package tv.milevex.videolib

data class KtReflectInitializerData(
    val placeholder : Int
)

/*
 * Holds a serializable rule made of device model name strings plus a string naming the list's
 * type.
 */
package tv.milevex.videolib.beam

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DeviceModelsRuleModel(@SerialName("device_models") val deviceModels: List<String>,
                                 @SerialName("model_list_type") val modelListType: String)

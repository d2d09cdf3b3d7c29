/*
 * Pairs a device-models rule with a feature value for JSON serialization.
 */
package tv.milevex.videolib.beam

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The value stays a raw JsonElement, so any JSON shape is accepted.
 */
@Serializable
data class FeatureConfigModel(@SerialName("device_models_rule") val deviceModelsRule: DeviceModelsRuleModel,
                              val value: JsonElement)

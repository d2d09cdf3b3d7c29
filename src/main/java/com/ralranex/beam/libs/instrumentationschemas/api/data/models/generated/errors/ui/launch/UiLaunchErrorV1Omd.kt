package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ui.launch

import kotlinx.serialization.Serializable

/**
 * Additional information that might be relevant to the error reported
 *
 * @constructor
 * Create new [UiLaunchErrorV1Omd]
 * @param component Name of the service or component at which this error occurred
 */
@Suppress(
    "unused",
    "SpellCheckingInspection",
)
/**
 * component is optional, defaults to null, and has no length limit.
 */
@Serializable
public class UiLaunchErrorV1Omd(
    public val component: String? = null,
)

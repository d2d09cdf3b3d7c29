/*
 * Serializable holder for an optional component string that is null when not given.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ui.launch

import kotlinx.serialization.Serializable

@Serializable()
public class UiLaunchErrorV2Omd(
    /**
     * [Additional context/additional component]
     */
    val component: String? = null,
)

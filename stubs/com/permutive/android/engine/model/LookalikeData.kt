// Stand-in for the audience-segmentation SDK's lookalike model data (vendor SDK, not served by a
// registry): the lookalike models the segment engine scores the user against.
package com.permutive.android.engine.model

data class LookalikeData(val models: List<Map<String, Any?>>)

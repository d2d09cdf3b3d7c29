package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.test.testerror

import kotlinx.serialization.Serializable

/**
 * demoString defaults to null, so input lacking it still decodes.
 */
@Serializable
/**
 * Description: Demo object prop
 */
class TestTestErrorErrorV2DemoProp(
    /**
     * Description: Demo string prop type
     */
    val demoString: TestTestErrorErrorV2DemoString? = null
)

/*
 * Serializable holder for one optional component string, used as the payload's optional omd field.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.test.testerror

import kotlinx.serialization.Serializable

@Serializable
public class TestTestErrorErrorV2Omd(public val component: String? = null)

package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.socialactivity

import kotlinx.serialization.Serializable

//AUTOGEN

@Serializable
class InteractionSocialactivityV2Activity(
        val action: InteractionSocialactivityV2Action
)

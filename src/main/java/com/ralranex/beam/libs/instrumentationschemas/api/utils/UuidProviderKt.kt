@file:JvmName("UuidProviderKt")

package com.ralranex.beam.libs.instrumentationschemas.api.utils

import java.util.UUID

// Default provider returning random UUID strings
val defaultUuidProvider: UuidProvider = UuidProvider { UUID.randomUUID().toString() }

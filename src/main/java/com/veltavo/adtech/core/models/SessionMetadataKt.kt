/*
 * Treats a missing session or user as a child profile, and generates random session IDs.
 */
@file:JvmName("SessionMetadataKt")

package com.veltavo.adtech.core.models

import java.util.UUID

fun SessionMetadata?.isChildProfile(): Boolean = this?.user?.ageRestriction ?: true

internal fun makeBackupSessionId(): String = UUID.randomUUID().toString()

package com.veltavo.adtech.sdk.comscore.domain.models

/**
 * Content metadata of a linear stream: only the common fields, station and program id.
 */
interface ComscoreLiveContentMetadata : ComscoreContentMetadata

package com.veltavo.adtech.sdk

/**
 * Keeps the receivers of nested ad-tech builder blocks apart, so a block cannot reach the members
 * of an outer builder without naming it.
 */
@DslMarker
annotation class AdTechSdkBuilderMarker

/*
 * A video-view beacon adds no fields to the base beacon schema.
 */
package com.veltavo.adtech.eventstreams.schema

interface BeaconVideoViewSchema : BeaconSchema

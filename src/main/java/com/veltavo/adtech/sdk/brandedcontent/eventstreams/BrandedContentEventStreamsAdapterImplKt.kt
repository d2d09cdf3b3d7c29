/*
 * Break type string stamped on every branded-content event-streams beacon record.
 */
package com.veltavo.adtech.sdk.brandedcontent.eventstreams

const val BRANDED_CONTENT_EVENT_STREAMS_BREAK_TYPE = "branded_content"

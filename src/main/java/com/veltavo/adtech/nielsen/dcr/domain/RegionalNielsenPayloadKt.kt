/*
 * Declares one string constant for the default Nielsen airdate.
 */
package com.veltavo.adtech.nielsen.dcr.domain

const val NIELSEN_DEFAULT_AIRDATE = "19700101 00:00:00"

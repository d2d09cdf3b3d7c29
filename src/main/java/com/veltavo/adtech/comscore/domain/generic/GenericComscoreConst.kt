/*
 * Defines a single string constant used as a label key in the generic Comscore package.
 */
package com.veltavo.adtech.comscore.domain.generic

const val LABEL_CS_UCFR = "cs_ucfr"

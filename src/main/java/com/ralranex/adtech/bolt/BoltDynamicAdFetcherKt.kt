/*
 * Relative ad gateway path that non-linear ad requests are POSTed to.
 */
package com.ralranex.adtech.bolt

const val AD_GATEWAY_NONLINEAR_RELATIVE_PATH = "/adtech/ad-gateway/nonlinear"

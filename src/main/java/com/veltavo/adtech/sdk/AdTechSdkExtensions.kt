/*
 * Exposes named extension values in an untyped, string-keyed map.
 */
package com.veltavo.adtech.sdk

interface AdTechSdkExtensions {

    val extensions: Map<String, Any>

}

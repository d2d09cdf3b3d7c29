package com.veltavo.adtech.core.models

/**
 * Any named event of the ad-tech core; the name defaults to the class name.
 */
interface Event {
    val name: String get() = javaClass.simpleName
}

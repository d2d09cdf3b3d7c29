package com.veltavo.adtech.core.models

/**
 * Visitor data
 *
 * @param isSubscriber determines if user has an active subscription
 * @param ageRestriction determines if user is authenticated as a child profile.
 * @param email User's email address.
 */
data class User(
    val isSubscriber: Boolean,
    val ageRestriction: Boolean,
    val email : String? = null,
    val userId : String? = null
)

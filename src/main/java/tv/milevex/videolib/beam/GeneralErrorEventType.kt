/*
 * Defines a closed set of general error event types, each a singleton whose toString returns its
 * identifier string.
 */
package tv.milevex.videolib.beam

/**
 * Because the class is sealed, a when over these objects can be exhaustive without an else branch.
 */
sealed class GeneralErrorEventType {
    object Authorization: GeneralErrorEventType() {
        override fun toString(): String {
            return "general-authorization"
        }
    }

    object Api: GeneralErrorEventType() {
        override fun toString(): String {
            return "general-apiError"
        }
    }

    object Search: GeneralErrorEventType() {
        override fun toString(): String {
            return "general-searchService"
        }
    }

    object Navigation: GeneralErrorEventType() {
        override fun toString(): String {
            return "general-navigation"
        }
    }
}

/*
 * Closed set of four singleton error event types, each of which renders a fixed string through
 * toString.
 */
package tv.milevex.videolib.beam

sealed class CatErrorEventType {
    object Authentication : CatErrorEventType() {
        /**
         * Code that needs the string value must call toString, because the objects carry no other
         * property.
         */
        override fun toString(): String {
            return "cat-authentication"
        }
    }

    object Expired : CatErrorEventType() {
        override fun toString(): String {
            return "cat-sessionExpiration"
        }
    }

    object Purchase : CatErrorEventType() {
        override fun toString(): String {
            return "cat-purchase"
        }
    }

    object Registration : CatErrorEventType() {
        override fun toString(): String {
            return "cat-registration"
        }
    }
}

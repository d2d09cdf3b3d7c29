/*
 * Supplies a lambda that returns a freshly built JsonBuilder result each call.
 */
package injection

import json.JsonBuilder

internal inline val JsonBuilderProvider: () -> Any
    get() = {
        JsonBuilder().build()
    }

/*
 * Creates a standard Play Integrity manager from the given context at construction and keeps the
 * repository as a property.
 */
package app.integrity

import android.content.Context
import com.google.android.play.core.integrity.IntegrityManagerFactory
import dispatch.Dispatcher
import mics.MicsRepository

class IntegrityChecker(context: Context, dispatcher: Dispatcher, val micsRepo: MicsRepository) {

    init {
        IntegrityManagerFactory.createStandard(context)
    }
}

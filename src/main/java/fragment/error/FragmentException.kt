/*
 * Base unchecked exception that carries the Fragment the error relates to.
 */
package fragment.error

import androidx.fragment.app.Fragment

abstract class FragmentException(
    val fragment: Fragment,
    message: String?
) : RuntimeException(message)

/*
 * A Jackson mismatched-input exception that also exposes the Kotlin parameter it concerns, passing
 * the parser and message unchanged to the base class.
 */
package app.json

import com.fasterxml.jackson.databind.exc.MismatchedInputException as InputMismatchError
import com.fasterxml.jackson.core.JsonParser as JsonReader
import kotlin.reflect.KParameter as ParameterDescriptor

internal class InvalidParameterException(val parameter: ParameterDescriptor, processor: JsonReader?, message: String) :
    InputMismatchError(processor, message)

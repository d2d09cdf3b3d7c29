package app.json

import mapping.InputMismatchError
import parsing.JsonReader
import reflection.ParameterDescriptor

/**
 * Exposes the parameter that failed to bind; the reader may be null.
 */
internal class InvalidParameterException(val parameter: ParameterDescriptor, processor: JsonReader?, message: String) :
    InputMismatchError(processor, message, 0)

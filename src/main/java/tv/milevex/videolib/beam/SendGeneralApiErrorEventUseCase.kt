/*
 * A suspending use case that takes an ErrorEvent and returns Unit.
 */
package tv.milevex.videolib.beam

interface SendGeneralApiErrorEventUseCase : UseCase.SuspendingParameterized<ErrorEvent, Unit>

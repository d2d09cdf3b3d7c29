package com.veltavo.player.automotive

import android.car.Car
import android.car.drivingstate.CarUxRestrictions
import android.car.drivingstate.CarUxRestrictionsManager
import android.content.Context

import com.veltavo.player.common.events.LifecycleEvent
import com.veltavo.player.extension.isAndroidAutomotive
import com.veltavo.player.utils.lifecycle.LifecycleObserversManager
import com.veltavo.player.utils.lifecycle.PlayerLifecycleObserver
import com.veltavo.player.utils.log.PLogger

import io.reactivex.rxjava3.kotlin.addTo

import io.reactivex.rxjava3.core.Observable

import io.reactivex.rxjava3.subjects.PublishSubject

import io.reactivex.rxjava3.disposables.CompositeDisposable

/**
 * Automotive Video Restriction Provider
 *
 * Exposes video restrictions provided based on the driving state of the current automotive device,
 * if applicable.
 *
 * Running the player on Android Auto will no-op the provider and no video is restricted.
 * Running the player on Android Automotive will provide a signal that indicates whether the video
 * should be restricted or not based on the state of the vehicle.
 *
 */
class AutomotiveVideoRestrictionProvider(context: Context): PlayerLifecycleObserver {

    companion object {
        private const val LOG_TAG = "AutomotiveVideoRestrictionProvider"
    }

    /**
     * Computed once at construction. When false, no car connection is made and every restriction
     * update is ignored, so isVideoRestricted stays false.
     */
    private val isAndroidAutomotive: Boolean = context.isAndroidAutomotive()

    /**
     * A publisher that broadcasts changes to the video restriction state
     */
    private val isVideoRestrictedPublisher: PublishSubject<Boolean> = PublishSubject.create()

    override val compositeDisposable = CompositeDisposable()

    /**
     * An instance of the android.car library that is used to interact with the Android Automative
     * APIs.
     */
    private var car: Car? = null

    /**
     * An instance of the CarUxRestrictionsManger that is used to listen to changes to the
     * Android Automotive driver restriction state.
     */
    private var carUxRestrictionsManger: CarUxRestrictionsManager? = null

    /**
     * This block must stay above isVideoRestricted. Initializers run in declaration order, so the
     * property's initial value reads the manager assigned here.
     */
    init {
        if (isAndroidAutomotive) {
            car = Car.createCar(context)

            // A failed connection is only logged. The manager then stays null, and
            // isVideoRestricted reports false.
            if (car == null) {
                PLogger.e(
                    LOG_TAG,
                    "Running on Android Automotive but failed to create car instance." +
                            "Provided video restrictions will be incorrect."
                )
            }

            // The safe cast leaves the manager null if the service is missing or of another type,
            // and then no listener is registered.
            carUxRestrictionsManger =
                car?.getCarManager(Car.CAR_UX_RESTRICTION_SERVICE) as? CarUxRestrictionsManager

            carUxRestrictionsManger?.let { manager ->
                manager.registerListener { carUxRestrictions ->
                    handleUxRestrictionsChanged(carUxRestrictions)
                }
            }
        }
    }

    /**
     * Indicates if full video is restricted because the current car is in a state that requires
     * UX restrictions.
     */
    var isVideoRestricted: Boolean = isVideoRestricted(carUxRestrictionsManger)
        private set

    /**
     * A null manager, as off Automotive or after a failed connection, counts as unrestricted.
     */
    private fun isVideoRestricted(carUxRestrictions: CarUxRestrictionsManager?): Boolean {
        return isVideoRestricted(carUxRestrictions?.currentCarUxRestrictions)
    }

    /**
     * Restricted exactly when the car requires distraction-optimised UX. Null restrictions count
     * as unrestricted.
     */
    private fun isVideoRestricted(carUxRestrictions: CarUxRestrictions?): Boolean {
        return carUxRestrictions?.isRequiresDistractionOptimization ?: false
    }

    /**
     * Update video restriction state on receiving car UX restrictions changes.
     */
    fun handleUxRestrictionsChanged(carUxRestrictions: CarUxRestrictions?) {
        val isRunningOnAutomotive = isAndroidAutomotive

        // Off Automotive, updates are dropped, so the value never leaves false.
        if (isRunningOnAutomotive) {
            val originalIsVideoRestricted = isVideoRestricted
            val updatedIsVideoRestricted = isVideoRestricted(carUxRestrictions)
            isVideoRestricted = updatedIsVideoRestricted

            // Only real transitions are published, so repeated identical restriction updates never
            // reach observers.
            if (originalIsVideoRestricted != updatedIsVideoRestricted) {
                isVideoRestrictedPublisher.onNext(updatedIsVideoRestricted)
            }
        }
    }

    /**
     * Observe changes to the video restricted state that is provided based on the state of the
     * driving car.
     */
    fun observeIsVideoRestricted(callback: (Boolean) -> Unit) {
        // Observers get transitions only, never the current value, so read isVideoRestricted for
        // that. The subscription is added to compositeDisposable.
        isVideoRestrictedPublisher.subscribe { callback(it) }
            .addTo(compositeDisposable)
    }

    // region player lifecycle events
    override fun observeLifecycleEvent(
        lifecycleEvents: Observable<LifecycleEvent>,
        manager: LifecycleObserversManager
    ) {
        super.observeLifecycleEvent(lifecycleEvents, manager)
    }

    override fun onBackgroundEntered(backgroundEntered: LifecycleEvent.BackgroundEntered) {
        super.onBackgroundEntered(backgroundEntered)
    }

    override fun onDestroy(onDestroy: LifecycleEvent.OnDestroy) {
        // This releases the car connection and listener. The reset to false below is not
        // published, so observers keep the last value they saw.
        car?.disconnect()
        carUxRestrictionsManger?.unregisterListener()
        isVideoRestricted = false

        super.onDestroy(onDestroy)
    }

    override fun onForegroundEntered(foregroundEntered: LifecycleEvent.ForegroundEntered) {
        super.onForegroundEntered(foregroundEntered)
    }

    override fun onPause(pause: LifecycleEvent.OnPause) {
        super.onPause(pause)
    }

    override fun onResume(resume: LifecycleEvent.OnResume) {
        super.onResume(resume)
    }

    override fun onStart(start: LifecycleEvent.OnStart) {
        super.onStart(start)
    }

    override fun onStop(stop: LifecycleEvent.OnStop) {
        super.onStop(stop)
    }
    //  endregion player lifecycle events
}

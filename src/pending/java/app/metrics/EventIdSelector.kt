/*
 * Function object that returns the integer id of a MetricContextEntity.
 */
package app.metrics

import app.metrics2.MetricContextEntity

internal class EventIdSelector : Function1<MetricContextEntity, Int> {
    override fun invoke(receiver: MetricContextEntity): Int {
        return receiver.id
    }
}
